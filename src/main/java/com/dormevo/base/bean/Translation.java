package com.dormevo.base.bean;

/**
 * One row of the translators list: a language and who translated it.
 */
public final class Translation {
    private final String language;
    private final String translator;

    public Translation(String language, String translator) {
        this.language = language;
        this.translator = translator;
    }

    public String getLanguage() {
        return language;
    }

    public String getTranslator() {
        return translator;
    }
}
