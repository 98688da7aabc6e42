package ads_mobile_sdk;

/** String join helper. */
public final class o4_2 {

    public static String a(String a, String b) {
        return a + b;
    }
}
