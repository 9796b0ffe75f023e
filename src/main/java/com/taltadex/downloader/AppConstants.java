/*
 * Shared names for preferences, the notification channel and the downloads database, plus the
 * endpoint URLs.
 */
package com.taltadex.downloader;

public interface AppConstants {

    String PROJECT_PREF_DOMAIN = "DownloaderDomain";
    String LOGIN_PREF_CONTENT = "DownloaderLoginData";

    String CHANNEL_ID = "downloader_app";
    String CHANNEL_NAME = "downloader_app";

    String DOWNLOADED_DB="Downloader.db";
    String DOWNLOADED_TABLE="DownloadedData";

    String PROD_DOMAIN = "https://downloader-api.example/services/androidapp/Ydownloader/";

    /**
     * Each endpoint is a compile-time concatenation, so changing PROD_DOMAIN moves all five.
     */
    String LOGIN_URL = PROD_DOMAIN+"login.php";
    String CHECK_URL = PROD_DOMAIN+"getcheck.php";
    String SUBMIT_STATUS_URL = PROD_DOMAIN+"clicktype.php";
    String GETVERSION_URL = PROD_DOMAIN+"Upgrade.php";
    String HELP_URL = PROD_DOMAIN+"steps.php";

}
