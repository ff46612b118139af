package com.norleria.myfertility.popup;

import java.io.Serializable;
import java.net.URL;

/**
 * Container for information needed to display a popup dialog to the user.
 *
 * The URL and version are not expected to be changed from outside of this class.
 *
 */
public class PopupInfo implements Serializable {
    private URL url;
    private String version;

    /**
     * Creates a new info container with the given url and version.
     *
     * @param url the url from which to retrieve popup content.
     * @param version the version of this popup content.
     */
    public PopupInfo(URL url, String version) {
        this.url = url;
        this.version = version;
    }

    /**
     * @return the url from which to retrieve popup content.
     */
    public URL getUrl() {
        return url;
    }

    /**
     * @return the version of this popup content.
     */
    public String getVersion() {
        return version;
    }
}
