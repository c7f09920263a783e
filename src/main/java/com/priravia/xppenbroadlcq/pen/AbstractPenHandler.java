package com.priravia.xppenbroadlcq.pen;

import com.galvirio.ConfigHolder;
import com.selnolin.pentabletinterfacelibrary.GalviRioListener;
import com.selnolin.pentabletinterfacelibrary.device.TabletInfo;

/**
 * 标准笔回调接口实现
 */
public abstract class AbstractPenHandler implements GalviRioListener {

  /** X position of the pen before */
  private int mLastPenX = 0;

  /** Y position of the pen before */
  private int mLastPenY = 0;

  /** The pressure of the pen before when drawing something */
  private int mLastPenPressure = 0;

  /** Tablet info fetched after each pen event */
  private TabletInfo tabletInfo;

  private void setLastX(int lastX) {
    this.mLastPenX = lastX;
  }

  private void setLastY(int lastY) {
    this.mLastPenY = lastY;
  }

  private void setLastPressure(int lastPressure) {
    this.mLastPenPressure = lastPressure;
  }


  /**
   * When not inverted, the values are swapped and the second one is taken from the last Y position.
   *
   * @param id the one id of command
   * @param data command arguments
   * @param value arguments data
   * @param pressure current pressure
   */
  @Override
  public void sendCommandWithValue(byte id, int data, int value, short pressure) {
    // Inverted passes the values through as given. Otherwise value becomes the data argument, and
    // the value argument is mLastPenY - data. For example, with last Y 300 and data 40 the value
    // is 260.
    if (isInverted()) {
      dispatchPenEvent(id, data, value, pressure);
    } else {
      // mLastPenY is 0 until the first sendEvent, so early commands use 0 - data.
      dispatchPenEvent(id, value, mLastPenY - data, pressure);
    }
  }

  @Override
  public void sendCommand(byte id, int data, int value) {

  }

  @Override
  public void sendRequest(byte id, int data, int value) {
  }

  /**
   * Forwards the position (swapped when not inverted) and remembers the last values.
   *
   * @param x pen dot position axis x
   * @param y pen dot position axis y
   */
  @Override public void sendEvent(int type, int x, int y, int z, int pressure) {
    // Not inverted swaps the axes and passes (y, x) to dispatchMove. The last values are always
    // stored unswapped.
    if (isInverted()) {
      dispatchMove(x, y, pressure);
    } else {
      dispatchMove(y, x, pressure);
    }
    setLastX(x);
    setLastY(y);
    setLastPressure(pressure);
    // The tablet info is read again on every event, and tabletInfo is never read.
    this.tabletInfo = ConfigHolder.getInstance().getTabletInfo();
  }


  @Override
  public void setMode(int id) {

  }

  @Override
  public void setName(String name) {

  }

  /**
   * provide event for sub classes to override
   *
   * @param id command code
   * @param data ,action from event /data from event
   * @param value ,button from event /value from data
   * @param pressure current pressure provide by pen tablet
   */
  abstract void dispatchPenEvent(byte id, int data, int value, short pressure);

  /**
   * provide the pen position for sub classes to override
   *
   * @param x mapped x
   * @param y mapped y
   * @param pressure last value of the pen event
   */
  abstract void dispatchMove(int x, int y, int pressure);

  /**
   * @return if the tablet should be inverted
   */
  abstract boolean isInverted();

}
