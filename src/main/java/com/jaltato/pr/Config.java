package com.jaltato.pr;

/**
 * Build settings.
 */
public final class Config {

    public enum Environment {
        DEVELOPMENT, PRODUCTION
    }

    /**
     * This build is not the production one, so the menu shows the version label.
     */
    public static final Environment ENV = Environment.DEVELOPMENT;

    /**
     * Crash reporting and the feedback service start only when this is true.
     */
    public static final boolean ACRA_ENABLED = true;

    /**
     * Base URL of the personal recruits server.
     */
    public static final String PR_WEB_SERVICE_URL = "https://example.com";

    private Config() {
    }
}
