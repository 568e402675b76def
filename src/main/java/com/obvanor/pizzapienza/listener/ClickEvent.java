package com.obvanor.pizzapienza.listener;

import android.view.View;

/**
 * Receives the clicks of views whose layout names onClickEvent.
 */
public interface ClickEvent {

    void onClickEvent(View view);
}
