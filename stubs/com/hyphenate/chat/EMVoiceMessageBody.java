// Stand-in for the Hyphenate (Easemob) chat SDK: voice message body.
package com.hyphenate.chat;

import android.net.Uri;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private int length;

    public EMVoiceMessageBody(Uri voiceUri, int length) {
        super(voiceUri);
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
