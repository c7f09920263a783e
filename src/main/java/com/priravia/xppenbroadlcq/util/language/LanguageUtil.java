/*
 * Maps a stored language code to a Locale and applies it to app resources in one of two ways.
 * updateLocale changes the configuration of a context's Resources in place. wrapContext, on
 * Android N and later, builds a new Context that carries the locale, through createLocaleContext.
 * Both paths go through toLocale, so a code it does not list falls back to Locale.getDefault().
 * Below N, wrapContext hands the context back unchanged, and BaseActivity calls updateLocale for
 * that case.
 */
package com.priravia.xppenbroadlcq.util.language;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.selnolin.util.Logger;

import java.util.Locale;

public class LanguageUtil {

    /**
     * 更新当前语言
     */
    public static void updateLocale(Context context, String language) {
        // TextUtils.isEmpty is true for both null and "", so such a code leaves the current
        // configuration as it is instead of falling through to the device default.
        if (TextUtils.isEmpty(language)) return;
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = toLocale(language);
        config.setLocale(locale);
        // updateConfiguration writes into the Resources of the given context, so later resource
        // lookups through it use the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * 将语言转换为locale对象
     */
    public static Locale toLocale(String language) {
        Locale locale;
        // Matching is exact and case-sensitive. "en-us" or "pt" reaches default and yields the
        // device locale. A null language throws NullPointerException, because a switch on a String
        // calls hashCode.
        switch (language) {
            case "en":
                locale = Locale.ENGLISH;
                break;
            case "en-US":
                locale = Locale.US;
                break;
            case "en-GB":
                locale = Locale.UK;
                break;
            case "en-CA":
                locale = Locale.CANADA;
                break;
            case "zh":
                locale = Locale.CHINESE;
                break;
            case "zh-CN":
                locale = Locale.CHINA;
                break;
            case "zh-TW":
                locale = Locale.TAIWAN;
                break;
            case "fr":
                locale = Locale.FRENCH;
                break;
            case "fr-FR":
                locale = Locale.FRANCE;
                break;
            case "fr-CA":
                locale = Locale.CANADA_FRENCH;
                break;
            case "de":
                locale = Locale.GERMAN;
                break;
            case "de-DE":
                locale = Locale.GERMANY;
                break;
            case "it":
                locale = Locale.ITALIAN;
                break;
            case "it-IT":
                locale = Locale.ITALY;
                break;
            case "ja":
                locale = Locale.JAPANESE;
                break;
            case "ja-JP":
                locale = Locale.JAPAN;
                break;
            case "ko-KR":
                locale = Locale.KOREA;
                break;
            case "ko":
                locale = Locale.KOREAN;
                break;
            case "es":
                // Below Lollipop, Spanish and Russian resolve to English here instead of calling
                // forLanguageTag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    locale = Locale.forLanguageTag(language);
                } else {
                    locale = Locale.ENGLISH;
                }
                break;
            case "ru":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    locale = Locale.forLanguageTag(language);
                } else {
                    locale = Locale.ENGLISH;
                }
                break;
            default:
                // Example: "default" or "" lands here and returns whatever Locale.getDefault()
                // gives at the moment of the call.
                locale = Locale.getDefault();
                break;
        }
        Logger.getInstance().error("getLocaleByLanguage: " + locale.getDisplayName());
        return locale;
    }

    /**
     *
     * 给Context重新赋值，使Context为我们需要的指定locale的值
     */
    public static Context wrapContext(Context context, String language) {
            //根据版本调用不同的api
        Log.d("LanguageUtil", "attachBaseContext: " + Build.VERSION.SDK_INT);
        // Creating a configuration context with a LocaleList needs API 24. On older releases the
        // caller gets the same context back and the locale must come from updateLocale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context, language);
        }
        return context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, String language) {
        Locale locale;
        Resources resources = context.getResources();
        locale = toLocale(language);

        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // The one-entry LocaleList makes this locale the only preference for resource lookup in
        // the returned context.
        config.setLocales(new LocaleList(locale));
        // The result is a new Context, so it only takes effect where the caller uses it, as
        // attachBaseContext does.
        return context.createConfigurationContext(config);
    }
}
