package com.norleria.myfertility.widget;

import android.view.MotionEvent;

/**
 * Una callback per informare l'activity quando un componente del software viene toccato.
 * Il componente è incapsulato nella MotionEvent; è responsabilità dell'activity implementare
 * la logica per interpretare l'evento.
 */
public interface TouchListener
{
  /**
   * Eseguito quando il software registra una pressione.
   * 
   * @param event
   */
  public void onTouch(MotionEvent event);
}
