/*
 * Drives a spring system only when step is called, not on a timer. Each step adds dt to a running
 * clock that start resets to 0, and loops the system to that total.
 */
package com.base.view.togglebutton.rebound;

import com.facebook.rebound.SpringLooper;

/**
 * A looper that only advances the spring system when {@link #step(long)} is called.
 */
public class SteppingLooper extends SpringLooper {

  private boolean mStarted;
  private long mLastTime;

  @Override
  public void start() {
    mStarted = true;
    mLastTime = 0;
  }

  /**
   * @return true if the spring system is idle after this step, false if it is not or the
   *     looper is not running.
   */
  public boolean step(long dt) {
    if (mSpringSystem == null || !mStarted) {
      return false;
    }

    // With dt 16 after start, loop sees 16; a second step of 16 gives 32.
    mLastTime += dt;
    mSpringSystem.loop(mLastTime);
    return mSpringSystem.getIsIdle();
  }

  @Override
  public void stop() {
    mStarted = false;
  }

}
