package com.evrovan.plus;

/**
 * When recorded data is reported. APP_START: each time the app starts a new session, what was
 * recorded until then is sent.
 */
public enum ReportStrategy {
    NOT_SET,
    APP_START;

    /**
     * Names are matched in any case; anything else is NOT_SET.
     */
    public static ReportStrategy fromValue(String value) {
        for (ReportStrategy strategy : values()) {
            // equalsIgnoreCase is false for null, so a null value also gives NOT_SET.
            if (strategy.name().equalsIgnoreCase(value)) {
                return strategy;
            }
        }
        return NOT_SET;
    }
}
