/*
 * Declares two no-argument callbacks, execute and updateUI, for implementers to supply.
 */
package com.taltadex.downloader.networking;

public interface TaskListener {

    public void execute();

    public void updateUI();
}
