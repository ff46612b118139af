package com.norleria.myfertility;

import com.norleria.myfertility.model.Emotion;

/**
 * Exception-style type built on Emotion with a message.
 */
class MessageException extends Emotion {
    public MessageException(String message) {
        super(message);
    }
}
