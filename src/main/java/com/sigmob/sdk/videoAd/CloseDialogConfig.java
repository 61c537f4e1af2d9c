/*
 * Holds four dialog strings, which are set once in the constructor and read through getters. The
 * strings are not checked, so any of them may be null; a null body makes VideoPlayerController
 * show the dialog with no message.
 */
package com.sigmob.sdk.videoAd;

import java.io.Serializable;

/**
 * The texts of the dialog that asks before a rewarded video is closed early. _SEC_ in the body
 * stands for the seconds still to watch.
 */
public class CloseDialogConfig implements Serializable {
    /**
     * Fixed at 0, so the serialized form stays readable only while the field layout is unchanged.
     */
    private static final long serialVersionUID = 0L;

    private final String title;
    private final String bodyText;
    private final String cancelButtonText;
    private final String closeButtonText;

    public CloseDialogConfig(String title, String bodyText, String cancelButtonText, String closeButtonText) {
        this.title = title;
        this.bodyText = bodyText;
        this.cancelButtonText = cancelButtonText;
        this.closeButtonText = closeButtonText;
    }

    public String getTitle() {
        return title;
    }

    public String getBodyText() {
        return bodyText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public String getCloseButtonText() {
        return closeButtonText;
    }
}
