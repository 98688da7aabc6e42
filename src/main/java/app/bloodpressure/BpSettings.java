/*
 * Reads display units and blood-pressure line values from the preference store and context
 * inherited from PreferenceBase. Each unit preference is stored as a string code in which "0"
 * selects inch, mg, Fahrenheit or lb. The get...Unit methods turn these codes into labels, height
 * and temperature as literals and glucose and weight from string resources.
 */
package app.bloodpressure;

import android.content.Context;

import com.dormevo.lite.renbebex.R;

import app.util.PreferenceBase;

public class BpSettings extends PreferenceBase{


    public BpSettings(Context context) {
        super(context);
    }

    public final String getHeightUnit(){
        String unit;
        if(isHeightInch()){
            unit="inch";
        }else{
            unit="cm";
        }
        return unit;
    }
    public final String getGlucoseUnit(){
        String unit;
        boolean b=isGlucoseMg();
        if(b){
            unit=context.getString(R.string.mg);
        }else{
            unit=context.getString(R.string.mmol);
        }
        return unit;
    }
    public final String getTemperatureUnit(){
        String unit;
        boolean b=isTemperatureFahrenheit();
        if(b){
            unit="°F";
        }else{
            unit="°C";
        }
        return unit;
    }
    public final String getWeightUnit(){
        String weightUnit=getWeightUnitCode();
        String unit;
        // Code "0" is lb, "2" is stone, and any other value, including the default "1", is kg.
        if("0".equals(weightUnit)){
            unit=context.getString(R.string.lb);
        }else if("2".equals(weightUnit)){
            unit=  context.getString(R.string.st);
        }else{
            unit=context.getString(R.string.kg);
        }
        return unit;
    }
    public final int getHighLine(){
        // Stored as an int; defaults to 129 here and to 70 for the low line below.
        return  prefs.getInt("prefHighLineBP", 129);
    }
    public final int getLowLine(){
        return  prefs.getInt("prefLowLineBP", 70);
    }

    public final String getWeightUnitCode(){
        return  prefs.getString("prefUnitWeight", "1");
    }
    public final boolean isGlucoseMg(){
        // The default "1" means mmol until the preference is set; temperature likewise defaults to
        // Celsius, while height's default "0" means inches.
        String glucoseUnit=prefs.getString("prefUnitGlucose", "1");
        if("0".equals(glucoseUnit)){
            return true;
        }
        return false;
    }
    public final boolean isHeightInch(){
        String heightUnit = prefs.getString("prefUnitHeight", "0");
        if("0".equals(heightUnit)){
            return true;
        }
        return false;
    }
    public final boolean isTemperatureFahrenheit(){
        String temperatureUnit = prefs.getString("prefUnitTemperature", "1");
        if("0".equals(temperatureUnit)){
            return true;
        }
        return false;
    }
    public final boolean isShowDetail(){
        return prefs.getBoolean("prefShowDetail", true);
    }

}
