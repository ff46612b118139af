/*
 * Runnable that calls CycleBarView.animateDays when it is posted to the view's message queue.
 */
package com.norleria.myfertility.widget;

class CycleBarUpdater implements Runnable
{
  final CycleBarView view;
  
  CycleBarUpdater(CycleBarView view)
  {
    super();
    this.view = view;
  }

  @Override
  public void run()
  {
    view.animateDays();
  }
}
