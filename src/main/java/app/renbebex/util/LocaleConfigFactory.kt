/*
 * Builds a FinanceLocale of default date, unit, currency and tax settings for the user's country,
 * next to two argument checks that throw on null map entries or negative counts.
 * createLocaleConfig resolves a country code, uppercases it and fills the config in fixed stages:
 * initial defaults, a currency lookup, a reset to a shared baseline, a per-country override switch
 * and a final EU rule for the blood-pressure category. Each stage overwrites fields set by earlier
 * ones, so the order of these blocks decides the result.
 */
package app.renbebex.util

import activity.ToolbarActivity
import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.util.CrashReporter
import app.util.FinanceLocale
import java.util.Calendar
import java.util.Locale

/** 地区配置生成工具 (a flag supplier and a coroutine helper that the decompiler merged in were cut:
 *  library internals)
 *  给定用户国别
 *  返回默认的日期/单位/货币/税务设置
 */
class LocaleConfigFactory(@JvmField val kind: Int) {

    companion object {
        @JvmField
        val PRIMARY_FLAG = LocaleConfigFactory(0)

        @JvmField
        val SECONDARY_FLAG = LocaleConfigFactory(2)

        @JvmStatic
        fun checkEntryNotNull(key: Any?, value: Any?) {
            // Checks key before value, so when both are null the message reports the key:
            // checkEntryNotNull(null, null) throws "null key in entry: null=null".
            if (key == null) {
                throw NullPointerException("null key in entry: null=$value")
            }
            if (value == null) {
                throw NullPointerException("null value in entry: $key=null")
            }
        }

        @JvmStatic
        fun checkNonnegative(value: Int, name: String?) {
            // Zero passes and only values below zero throw, e.g. checkNonnegative(-1, "size")
            // gives "size cannot be negative but was: -1"; a null name prints as the text null.
            if (value < 0) {
                throw IllegalArgumentException("$name cannot be negative but was: $value")
            }
        }

        /**
         * Returns a new FinanceLocale on every call; nothing is cached, so each call reads
         * telephony state again.
         */
        @JvmStatic
        fun createLocaleConfig(activity: ToolbarActivity): FinanceLocale {
            // 优先获取SIM卡的国别,其次网络国别,再取不到则用默认区域设置的国别
            var country: String? = null
            // Any exception while getting the service or reading the ISO codes goes to
            // CrashReporter and is swallowed, leaving country as read so far; if it is still empty
            // the Locale fallback below applies.
            try {
                // Casting to the nullable type lets a missing telephony service come back as null,
                // which skips both reads.
                val tm: TelephonyManager? = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                if (tm != null) {
                    country = tm.simCountryIso
                    // isEmpty treats both null and "" as missing, so an absent SIM code falls
                    // through to the network country.
                    if (TextUtils.isEmpty(country)) {
                        country = tm.networkCountryIso
                    }
                }
            } catch (e: Exception) {
                CrashReporter.logException(e)
            }
            // Also reached when telephony failed; Locale.getDefault().country can itself be empty,
            // which then leads to USD and the else branch of the country switch.
            if (TextUtils.isEmpty(country)) {
                country = Locale.getDefault().country
            }
            // Telephony ISO codes are lower case, e.g. "de"; uppercasing with Locale.ENGLISH gives
            // "DE" whatever the device language, so "in" does not become a dotted-İ form under a
            // Turkish locale and still matches "IN" below. orEmpty turns a remaining null into "",
            // which matches no case.
            country = country.orEmpty().uppercase(Locale.ENGLISH)

            // Of the defaults assigned here, only currencyCode and countryCode reach the result
            // unchanged; the baseline block after the currency lookup reassigns every other field
            // set here.
            val localeConfig = FinanceLocale()
            // 默认设置
            localeConfig.dateFormat = "yyyy-MM-dd"
            localeConfig.useWesternDigits = true
            localeConfig.timeFormat24 = true
            localeConfig.firstDayOfWeek = Calendar.SUNDAY
            localeConfig.currencyFormat = 0
            localeConfig.decimalPlace = 2
            // USD is the value the currency lookup keeps for any country it does not list,
            // including the empty code.
            localeConfig.currencyCode = "USD"
            localeConfig.priceIncludeTax = false
            localeConfig.mileageUnit = "1"
            localeConfig.weightUnit = "1"
            localeConfig.heightUnit = "1"
            localeConfig.temperatureUnit = "1"
            localeConfig.glucoseUnit = "1"
            localeConfig.a1cUnit = "1"
            localeConfig.ketonesUnit = "1"
            localeConfig.cholesterolUnit = "1"
            localeConfig.bpCategoryType = 0
            localeConfig.pageSize = 0
            // Stores the uppercased code, or "" when no source gave a country.
            localeConfig.countryCode = country
            // Maps the code to an ISO 4217 currency; many euro-area codes share EUR, e.g. "FR"
            // gives EUR, and both "JA" and "JP" give JPY. The else branch returns the current
            // currencyCode, so an unlisted country such as "AE" keeps USD.
            localeConfig.currencyCode = when (country) {
                "US" -> "USD"
                "CA" -> "CAD"
                "MX" -> "MXN"
                "BR" -> "BRL"
                "AR" -> "ARS"
                "NO" -> "NOK"
                "DK" -> "DKK"
                "SE" -> "SEK"
                "BA" -> "BAM"
                "GB" -> "GBP"
                "BE", "CY", "DE", "ER", "ES",
                    "FR", "GR", "IT", "MT", "NL", "PM", "YT", "IE", "BG", "EE",
                    "LV", "LT", "MC", "RO", "SK", "SI", "FI", "LU", "PT",
                    "AD", "SM", "TF", "VA", "GF" -> "EUR"
                "HR" -> "HRK"
                "TR" -> "TRY"
                "PL" -> "PLN"
                "CH" -> "CHF"
                "RU" -> "RUB"
                "UA" -> "UAH"
                "AL" -> "ALL"
                "CS" -> "RSD"
                "CR" -> "CRC"
                "DO" -> "DOP"
                "IL" -> "ILS"
                "SA" -> "SAR"
                "EG" -> "EGP"
                "ZA" -> "ZAR"
                "CN" -> "CNY"
                "HK" -> "HKD"
                "MO" -> "MOP"
                "TW" -> "TWD"
                "HU" -> "HUF"
                "CZ" -> "CZK"
                "IN" -> "INR"
                "PK" -> "PKR"
                "JA", "JP" -> "JPY"
                "KR" -> "KRW"
                "ID" -> "IDR"
                "AU" -> "AUD"
                "NZ" -> "NZD"
                "PH" -> "PHP"
                "SG" -> "SGD"
                "MY" -> "MYR"
                "TH" -> "THB"
                "VN" -> "VND"
                "IR" -> "IRR"
                "CO" -> "COP"
                else -> localeConfig.currencyCode
            }
            // 按国别覆盖前的通用设置
            localeConfig.dateFormat = "MM/dd/yyyy"
            // Together with the date pattern above, this is the baseline every country branch
            // starts from: MM/dd/yyyy, Monday as first day, currencyFormat 2, decimalPlace 2, all
            // unit codes "1", bpCategoryType 0, pageSize 0, prices without tax and 24-hour time;
            // branches change only the fields they name.
            localeConfig.useWesternDigits = true
            localeConfig.firstDayOfWeek = Calendar.MONDAY
            localeConfig.decimalPlace = 2
            localeConfig.currencyFormat = 2
            localeConfig.mileageUnit = "1"
            localeConfig.heightUnit = "1"
            localeConfig.weightUnit = "1"
            localeConfig.glucoseUnit = "1"
            localeConfig.ketonesUnit = "1"
            localeConfig.temperatureUnit = "1"
            localeConfig.cholesterolUnit = "1"
            localeConfig.a1cUnit = "1"
            localeConfig.bpCategoryType = 0
            localeConfig.pageSize = 0
            localeConfig.priceIncludeTax = false
            localeConfig.timeFormat24 = true
            // Exactly one branch runs per code. Fields a branch does not touch keep the baseline,
            // and taxName, taxRate and isEU, which no earlier stage sets, stay as FinanceLocale
            // starts them unless the branch assigns them. Example: "SG" gives dd/MM/yyyy, GST at 7
            // and prices without tax, while firstDayOfWeek stays Monday.
            when (country) {
                "AU", "NZ" -> {
                    // Australia and New Zealand share this branch, so both get Sunday first, GST
                    // at 10 included in prices and bpCategoryType 10.
                    localeConfig.firstDayOfWeek = Calendar.SUNDAY
                    localeConfig.taxName = "GST"
                    localeConfig.taxRate = 10f
                    localeConfig.priceIncludeTax = true
                    localeConfig.bpCategoryType = 10
                }
                "US" -> {
                    // The only branch that sets every unit code to "0"; it also sets pageSize 1, a
                    // 15 rate named Tax, and restates baseline values such as decimalPlace 2 and
                    // the MM/dd/yyyy pattern.
                    localeConfig.firstDayOfWeek = Calendar.SUNDAY
                    localeConfig.mileageUnit = "0"
                    localeConfig.heightUnit = "0"
                    localeConfig.weightUnit = "0"
                    localeConfig.glucoseUnit = "0"
                    localeConfig.ketonesUnit = "0"
                    localeConfig.temperatureUnit = "0"
                    localeConfig.cholesterolUnit = "0"
                    localeConfig.a1cUnit = "0"
                    localeConfig.bpCategoryType = 0
                    localeConfig.currencyFormat = 0
                    localeConfig.decimalPlace = 2
                    localeConfig.dateFormat = "MM/dd/yyyy"
                    localeConfig.pageSize = 1
                    localeConfig.taxRate = 15f
                    localeConfig.taxName = "Tax"
                    localeConfig.priceIncludeTax = false
                }
                "CA" -> {
                    // Canada switches only heightUnit and temperatureUnit to "0", leaving the
                    // other unit codes at "1"; it and the US branch are the only ones that set
                    // pageSize 1.
                    localeConfig.dateFormat = "dd/MM/yyyy"
                    localeConfig.firstDayOfWeek = Calendar.SUNDAY
                    localeConfig.currencyFormat = 2
                    localeConfig.decimalPlace = 2
                    localeConfig.heightUnit = "0"
                    localeConfig.temperatureUnit = "0"
                    localeConfig.pageSize = 1
                    localeConfig.bpCategoryType = 0
                    localeConfig.taxName = "GST"
                    localeConfig.taxRate = 5f
                    localeConfig.priceIncludeTax = true
                }
                "DE" -> {
                    // Tracing a SIM code "de": it becomes "DE", the lookup gives EUR, and this
                    // branch sets dd.MM.yyyy, VAT at 19 included in prices and isEU true; the
                    // bpCategoryType 1 set here matches what the final EU rule gives.
                    localeConfig.dateFormat = "dd.MM.yyyy"
                    localeConfig.currencyFormat = 0
                    localeConfig.taxName = "VAT"
                    localeConfig.taxRate = 19f
                    localeConfig.priceIncludeTax = true
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "GB" -> {
                    // The only branch that sets weightUnit to "2". It assigns bpCategoryType 7,
                    // but because it also sets isEU true, the rule after the switch replaces 7
                    // with 1.
                    localeConfig.currencyFormat = 0
                    localeConfig.heightUnit = "0"
                    localeConfig.weightUnit = "2"
                    localeConfig.taxName = "VAT"
                    localeConfig.taxRate = 20f
                    localeConfig.priceIncludeTax = true
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 7
                }
                "ZA" -> {
                    // South Africa changes only the date pattern and tax name; every other field
                    // keeps the baseline.
                    localeConfig.dateFormat = "yyyy/MM/dd"
                    localeConfig.taxName = "VAT"
                }
                "NL" -> {
                    localeConfig.dateFormat = "dd/MM/yyyy"
                    localeConfig.currencyFormat = 0
                    // The Netherlands uses its own tax name BTW at 21, included in prices.
                    localeConfig.taxName = "BTW"
                    localeConfig.taxRate = 21f
                    localeConfig.priceIncludeTax = true
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "SG" -> {
                    localeConfig.dateFormat = "dd/MM/yyyy"
                    localeConfig.currencyFormat = 2
                    localeConfig.taxName = "GST"
                    localeConfig.taxRate = 7f
                    localeConfig.priceIncludeTax = false
                }
                "TH" -> {
                    localeConfig.dateFormat = "dd-MM-yyyy"
                    localeConfig.currencyFormat = 0
                    localeConfig.taxName = "VAT"
                    localeConfig.taxRate = 7f
                    localeConfig.priceIncludeTax = false
                }
                "VN" -> {
                    localeConfig.dateFormat = "dd/MM/yyyy"
                    // Vietnam, Japan and South Korea are the only branches that set decimalPlace
                    // to 0; all others end with 2.
                    localeConfig.decimalPlace = 0
                    localeConfig.taxName = "GTGT"
                    localeConfig.taxRate = 5f
                }
                "RU" -> {
                    localeConfig.dateFormat = "dd.MM.yyyy"
                    // currencyFormat takes values 0 to 3 across branches; Russia and Taiwan use 1,
                    // while 3 is shared by Ukraine, Turkey, Czechia, Poland, Spain and Norway.
                    localeConfig.currencyFormat = 1
                    localeConfig.taxName = "НДС"
                    localeConfig.taxRate = 20f
                    localeConfig.priceIncludeTax = false
                }
                "UA" -> {
                    localeConfig.dateFormat = "dd.MM.yyyy"
                    localeConfig.currencyFormat = 3
                    localeConfig.taxName = "ПДВ"
                    localeConfig.taxRate = 20f
                    localeConfig.priceIncludeTax = false
                }
                "HK", "MO" -> {
                    // Hong Kong, Macau, mainland China, Taiwan and France are the only branches
                    // that turn timeFormat24 off. The three Chinese-region branches all start the
                    // week on Sunday and differ in date pattern and currencyFormat, with Taiwan
                    // also setting bpCategoryType 5.
                    localeConfig.currencyFormat = 0
                    localeConfig.firstDayOfWeek = Calendar.SUNDAY
                    localeConfig.dateFormat = "d/M/yyyy"
                    localeConfig.timeFormat24 = false
                }
                "CN" -> {
                    localeConfig.currencyFormat = 0
                    localeConfig.firstDayOfWeek = Calendar.SUNDAY
                    localeConfig.dateFormat = "yyyy-M-d"
                    localeConfig.timeFormat24 = false
                }
                "TW" -> {
                    localeConfig.currencyFormat = 1
                    localeConfig.firstDayOfWeek = Calendar.SUNDAY
                    localeConfig.dateFormat = "yyyy/M/d"
                    localeConfig.timeFormat24 = false
                    localeConfig.bpCategoryType = 5
                }
                "JA", "JP" -> {
                    // Both "JA" and "JP" land here, matching the currency lookup, so either gives
                    // JPY with no decimals, a 10 rate, Sunday first and bpCategoryType 11.
                    localeConfig.dateFormat = "yyyy/MM/dd"
                    localeConfig.decimalPlace = 0
                    localeConfig.taxName = "消費税"
                    localeConfig.taxRate = 10f
                    localeConfig.priceIncludeTax = false
                    localeConfig.firstDayOfWeek = Calendar.SUNDAY
                    localeConfig.bpCategoryType = 11
                }
                "FR" -> {
                    // French Republic
                    localeConfig.dateFormat = "dd-MM-yyyy"
                    // France keeps the baseline currencyFormat 2 and is the only EU-flagged branch
                    // with a 12-hour clock.
                    localeConfig.taxName = "TVA"
                    localeConfig.taxRate = 20f
                    localeConfig.priceIncludeTax = true
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                    localeConfig.timeFormat24 = false
                }
                "TR" -> {
                    // Turkish Republic
                    localeConfig.dateFormat = "dd/MM/yyyy"
                    // Turkey includes tax in prices but does not set isEU, so its bpCategoryType
                    // stays at the baseline 0.
                    localeConfig.currencyFormat = 3
                    localeConfig.decimalPlace = 2
                    localeConfig.taxName = "KDV"
                    localeConfig.taxRate = 18f
                    localeConfig.priceIncludeTax = true
                }
                "CZ" -> {
                    // Czech Republic
                    localeConfig.dateFormat = "d.M.yyyy"
                    localeConfig.currencyFormat = 3
                    // Czechia sets isEU together with prices without tax, so the two flags are set
                    // independently; Greece, Romania, Latvia, Lithuania and Croatia combine them
                    // the same way.
                    localeConfig.taxName = "DPH"
                    localeConfig.taxRate = 21f
                    localeConfig.priceIncludeTax = false
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "FI" -> {
                    // Finland
                    localeConfig.dateFormat = "d.M.yyyy"
                    localeConfig.taxName = "ALV"
                    localeConfig.taxRate = 24f
                    localeConfig.priceIncludeTax = true
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "PL" -> {
                    // Poland
                    localeConfig.dateFormat = "dd.MM.yyyy"
                    localeConfig.taxName = "VAT"
                    localeConfig.taxRate = 23f
                    localeConfig.priceIncludeTax = true
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                    localeConfig.currencyFormat = 3
                }
                "ES" -> {
                    // Spain
                    localeConfig.dateFormat = "dd-MM-yyyy"
                    localeConfig.currencyFormat = 3
                    localeConfig.taxName = "IVA"
                    localeConfig.taxRate = 21f
                    localeConfig.priceIncludeTax = true
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "AR" -> {
                    // Argentina
                    localeConfig.dateFormat = "dd.MM.yyyy" //（dia.mês.ano）
                    // Argentina and Brazil assign identical values, including ICMS at 18; only the
                    // currency from the earlier lookup tells them apart (ARS versus BRL).
                    localeConfig.currencyFormat = 0
                    localeConfig.taxName = "ICMS"
                    localeConfig.taxRate = 18f
                    localeConfig.firstDayOfWeek = Calendar.SUNDAY
                    localeConfig.decimalPlace = 2
                }
                "BR" -> {
                    // Brazil
                    localeConfig.dateFormat = "dd.MM.yyyy" //（dia.mês.ano）
                    localeConfig.currencyFormat = 0
                    localeConfig.taxName = "ICMS"
                    localeConfig.taxRate = 18f
                    localeConfig.firstDayOfWeek = Calendar.SUNDAY
                    localeConfig.decimalPlace = 2
                }
                "MX" -> {
                    // Mexico
                    localeConfig.dateFormat = "MM/dd/yyyy"
                    // Mexico restates the baseline date pattern and switches only temperatureUnit
                    // to "0" among the unit codes.
                    localeConfig.currencyFormat = 0
                    localeConfig.taxName = "VAT"
                    localeConfig.taxRate = 16f
                    localeConfig.firstDayOfWeek = Calendar.SUNDAY
                    localeConfig.decimalPlace = 2
                    localeConfig.temperatureUnit = "0"
                }
                "NO" -> {
                    // Norway
                    localeConfig.dateFormat = "dd.MM.yyyy"
                    localeConfig.currencyFormat = 3
                    localeConfig.taxName = "MVA"
                    localeConfig.taxRate = 25f
                    localeConfig.priceIncludeTax = true
                    // Norway sets isEU true, so the rule after the switch also applies to it.
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "GR" -> {
                    // Greece
                    localeConfig.dateFormat = "d/M/yyyy"
                    localeConfig.taxName = "ΦΠΑ"
                    localeConfig.taxRate = 24f
                    localeConfig.priceIncludeTax = false
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "BG" -> {
                    // Bulgaria
                    localeConfig.dateFormat = "yyyy-M-d"
                    localeConfig.taxName = "DDS"
                    localeConfig.taxRate = 20f
                    localeConfig.priceIncludeTax = true
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "IL" -> {
                    // Israel
                    localeConfig.dateFormat = "dd/MM/yyyy"
                    localeConfig.taxName = "מע\"מ"
                    localeConfig.taxRate = 17f
                    localeConfig.priceIncludeTax = false
                    localeConfig.firstDayOfWeek = Calendar.SUNDAY
                }
                "AL" -> {
                    // Albania
                    localeConfig.dateFormat = "dd.MM.yyyy"
                    // Albania and Bosnia-Herzegovina assign the same values: TVSH at 6, included
                    // in prices, with isEU true and bpCategoryType 1.
                    localeConfig.taxName = "TVSH"
                    localeConfig.taxRate = 6f
                    localeConfig.priceIncludeTax = true
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "BA" -> {
                    // Bosnia-Herzegovina
                    localeConfig.dateFormat = "dd.MM.yyyy"
                    localeConfig.taxName = "TVSH"
                    localeConfig.taxRate = 6f
                    localeConfig.priceIncludeTax = true
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "DZ", "BH", "IQ", "YE", "JO", "KW", "LB", "LY", "MA", "OM", "QA", "SD", "SY", "TN", "AE" -> {
                    // Algeria, Bahrain, Iraq, Yemen
                    // Jordan, Kuwait, Lebanon, Libya,
                    // Morocco, Oman, Qatar, Sudan, Syria, Tunisia, United Arab Emirates
                    localeConfig.dateFormat = "dd/MM/yyyy"
                    // These fifteen codes only change the date pattern and start the week on
                    // Saturday; none has a currency entry, so all keep USD, and no tax field is
                    // assigned.
                    localeConfig.firstDayOfWeek = Calendar.SATURDAY
                }
                "EG" -> {
                    // Egypt
                    localeConfig.dateFormat = "dd/MM/yyyy"
                    localeConfig.taxName = "VAT"
                    localeConfig.taxRate = 13f
                    localeConfig.priceIncludeTax = true
                    // Egypt also starts the week on Saturday but, unlike the group above, gets EGP
                    // from the lookup and a 13 VAT included in prices.
                    localeConfig.firstDayOfWeek = Calendar.SATURDAY
                    localeConfig.decimalPlace = 2
                }
                "ID" -> {
                    // Indonesia
                    localeConfig.dateFormat = "dd-MM-yyyy"
                    localeConfig.taxName = "PPN"
                    localeConfig.taxRate = 10f
                    localeConfig.priceIncludeTax = false
                    // The bpCategoryType values branches assign directly are 0, 1, 4, 5, 7, 10 and
                    // 11; Indonesia is the only one using 4.
                    localeConfig.bpCategoryType = 4
                }
                "MY" -> {
                    // Malaysia
                    localeConfig.dateFormat = "dd/MM/yyyy"
                    localeConfig.taxName = "SST"
                    localeConfig.taxRate = 6f
                    localeConfig.priceIncludeTax = false
                }
                "SK" -> {
                    // Slovakia
                    localeConfig.dateFormat = "yyyy-MM-dd"
                    localeConfig.taxName = "DPH"
                    localeConfig.taxRate = 10f
                    localeConfig.priceIncludeTax = true
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "RO" -> {
                    // Romania
                    localeConfig.dateFormat = "dd.MM.yyyy"
                    localeConfig.taxName = "TVA"
                    localeConfig.taxRate = 19f
                    localeConfig.priceIncludeTax = false
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "LV" -> {
                    // Latvia
                    localeConfig.dateFormat = "yyyy-MM-dd"
                    localeConfig.taxName = "PVN"
                    localeConfig.taxRate = 12f
                    localeConfig.priceIncludeTax = false
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "LT" -> {
                    // Lithuania
                    localeConfig.dateFormat = "yyyy.M.d"
                    localeConfig.taxName = "PVM"
                    localeConfig.taxRate = 9f
                    localeConfig.priceIncludeTax = false
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "HR" -> {
                    // Croatia
                    localeConfig.dateFormat = "dd.MM.yyyy"
                    localeConfig.taxName = "PDV"
                    localeConfig.taxRate = 25f
                    localeConfig.priceIncludeTax = false
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "EE" -> {
                    // Estonia.
                    localeConfig.dateFormat = "dd.MM.yyyy"
                    localeConfig.taxName = "km"
                    localeConfig.taxRate = 9f
                    localeConfig.priceIncludeTax = true
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "PH" -> {
                    // Philippines
                    localeConfig.dateFormat = "M/d/yyyy"
                    // The Philippines restates the baseline currencyFormat 2 and uses a
                    // month-first pattern without leading zeros.
                    localeConfig.currencyFormat = 2
                    localeConfig.taxName = "RVAT"
                    localeConfig.taxRate = 12f
                    localeConfig.priceIncludeTax = false
                }
                "IT" -> {
                    // Italy.
                    localeConfig.dateFormat = "dd/MM/yyyy"
                    localeConfig.currencyFormat = 0
                    localeConfig.taxName = "IVA"
                    localeConfig.taxRate = 22f
                    localeConfig.priceIncludeTax = true
                    localeConfig.bpCategoryType = 1
                    localeConfig.isEU = true
                }
                "CH" -> {
                    // Switzerland
                    localeConfig.dateFormat = "dd.MM.yyyy"
                    localeConfig.currencyFormat = 2
                    localeConfig.taxName = "TVA"
                    // Switzerland has the only fractional rate, 7.7, and does not set isEU, so its
                    // bpCategoryType 1 comes from this branch alone.
                    localeConfig.taxRate = 7.7f
                    localeConfig.priceIncludeTax = true
                    localeConfig.bpCategoryType = 1
                }
                "CS" -> {
                    // Serbia and Montenegro
                    localeConfig.dateFormat = "dd.MM.yyyy"
                    localeConfig.taxName = "PDV"
                    localeConfig.taxRate = 20f
                    localeConfig.priceIncludeTax = true
                    // The only branch that assigns isEU false explicitly, so the rule after the
                    // switch never applies to it, whatever isEU FinanceLocale starts with.
                    localeConfig.isEU = false
                }
                "IE" -> {
                    // Ireland
                    localeConfig.taxName = "VAT"
                    localeConfig.taxRate = 20f
                    localeConfig.priceIncludeTax = true
                    localeConfig.isEU = true
                    localeConfig.bpCategoryType = 1
                }
                "KR" -> {
                    // South Korea
                    localeConfig.dateFormat = "yyyy.M.d"
                    localeConfig.taxName = "VAT"
                    localeConfig.taxRate = 10f
                    localeConfig.priceIncludeTax = false
                    localeConfig.firstDayOfWeek = Calendar.SUNDAY
                    localeConfig.decimalPlace = 0
                }
                "SA" -> {
                    // Saudi Arabia
                    localeConfig.dateFormat = "dd/MM/yyyy"
                    localeConfig.taxName = "VAT"
                    localeConfig.taxRate = 15f
                    localeConfig.priceIncludeTax = true
                    // The only branch that sets useWesternDigits to false; every other path keeps
                    // true.
                    localeConfig.useWesternDigits = false
                    localeConfig.firstDayOfWeek = Calendar.SUNDAY
                }
                else -> {
                    // Reached by any code without its own branch, including "" when no country was
                    // found: yyyy-MM-dd and Sunday first, with the other fields at baseline
                    // values. A code such as "KE" lands here and, missing from the lookup too,
                    // gets USD.
                    localeConfig.dateFormat = "yyyy-MM-dd"
                    localeConfig.useWesternDigits = true
                    localeConfig.firstDayOfWeek = Calendar.SUNDAY
                    localeConfig.currencyFormat = 2
                    localeConfig.decimalPlace = 2
                    localeConfig.mileageUnit = "1"
                    localeConfig.pageSize = 0
                    localeConfig.priceIncludeTax = false
                }
            }
            // 类别: 欧洲血压
            if (localeConfig.isEU) {
                // Applied after the switch so it wins over any branch: a config with isEU true
                // always ends with bpCategoryType 1, while isEU false leaves the branch value,
                // e.g. 10 for Australia, untouched.
                localeConfig.bpCategoryType = 1
            }
            return localeConfig
        }
    }
}
