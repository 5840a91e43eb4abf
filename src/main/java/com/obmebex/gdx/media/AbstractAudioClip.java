/*
 * Base class for audio clips that keeps name, volume and looping state. Its fluent setters return
 * the subclass type T. play(volume) refuses a disposed clip through ExceptionHandler.raiseError,
 * and otherwise stores the volume and calls the subclass's play().
 */
package com.obmebex.gdx.media;

import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;

abstract public class AbstractAudioClip<T extends com.obmebex.gdx.media.AbstractAudioClip> implements Playback {

   static final float DEFAULT_VOLUME = 1.0f;

   protected  String name;
   protected float volume = DEFAULT_VOLUME;
   protected boolean looping = false;

   public abstract boolean isDisposed();

   /**
    * Maps a linear 0..1 level onto a log curve. 0 gives 0, 1 gives 1, and 0.5 gives about 0.15 (1
    * - ln 50.5 / ln 100). Inputs at or above 100/99 make the log argument zero or negative, which
    * yields infinity or NaN.
    */
   public float toLogScale(float linear) {
      return 1.0f - (float) (Math.log(100f - (99 * linear)) / Math.log(100f));
   }

   public T withVolume(float volume) {
      setVolume(volume);
      return (T) this;
   }

   @Override
   public float getVolume() {
      return volume;
   }

   @Override
   public boolean isLooping() {
      return looping;
   }

   public String getName() {
      return name;
   }

   public T loop() {
      setLooping(true);
      return (T) this;
   }

   @Override
   public synchronized void play(float volume) {
      // A disposed clip goes through raiseError, which throws in full-screen mode and otherwise
      // only logs. In both cases play() is not reached.
      if( isDisposed() ){
         ExceptionHandler.raiseError(new AppRuntimeException("fail to play audio, error: already disposed"));
      }else {
         setVolume(volume);
         play();
      }
   }

   @Override
   public void setLooping(boolean isLooping) {
      this.looping = isLooping;
   }

   @Override
   public void setVolume(float volume) {
      // Only the upper bound is clamped: 1.5 becomes 1.0, while negative values pass through
      // unchanged.
      this.volume = Math.min(volume, DEFAULT_VOLUME);
   }
}
