package com.norleria.myfertility;

import com.norleria.myfertility.model.Emotion;

/**
 * A symptom or mood of the catalogue, named by its key.
 */
class Symptom extends Emotion {
    /**
     * The message is the catalogue key and goes unchanged to Emotion.
     */
    public Symptom(String message) {
        super(message);
    }
}
