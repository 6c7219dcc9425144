package com.tormeria.whozcallinggdirectory.service;

final class StopSpeakRunnable
  implements Runnable
{
  final LocationActionReceiver receiver;

  StopSpeakRunnable(LocationActionReceiver paramLocationActionReceiver)
  {
    this.receiver = paramLocationActionReceiver;
  }

  public final void run() {
    if (this.receiver.locationService.tts != null)
      this.receiver.locationService.tts.stop();
  }
}
