package com.rallelin.youhuu.interfaces;

import speech.model.SpeechResult;

/**
 * How a list's adapter reports taps and values back to its screen.
 */
public interface AdapterListener {

    void dataFromAdapter(String data, Boolean flag);

    void clickFromAdapter();

    void posFromAdapter(int pos, String data);

    void clickFromSpeechAdapter(SpeechResult speechResult);
}
