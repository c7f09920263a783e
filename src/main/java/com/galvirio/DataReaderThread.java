/*
 * Polls the tablet for packed coordinate values on a background thread and hands each new one to
 * the tablet's handleData, reporting progress and errors through the tablet's handler. It first
 * bumps the reader count, logs it and sends message 9, then waits 500 ms and loops while the
 * tablet's reading flag stays true. Negative values are error codes counted in the tablet's shared
 * errorCount, and a value equal to the previous reading is not forwarded.
 */
package com.galvirio;

/**
 * 接收数据线程
 */
final class DataReaderThread extends Thread {
	private GalviRio tablet;

	DataReaderThread(GalviRio tablet) {
		this.tablet = tablet;
	}

	@Override
	public final void run() {
		super.run();
		try {
			tablet.readerCount++;
			tablet.output += ("data countTwo>> " + tablet.readerCount);
			if (tablet.handler != null) {
				tablet.handler.sendEmptyMessage(9);
			}
			Thread.sleep(500);
			// Starts at 0, so a first reading of exactly 0 counts as a repeat and is skipped.
			long preCoordinate = 0;
			while (tablet.reading) {
				final long coordinate = tablet.GetData();
				// 获取坐标错误
				if (coordinate < 0) {
					// -7 is passed over entirely and only updates preCoordinate.
					if (coordinate != -7) {
						// The first five errors are only logged and reported with message 1; after
						// that, a -1 ends the thread with message 8. For example, a -1 seen while
						// errorCount is 2 is just counted, and the loop goes on.
						if (tablet.errorCount < 5) {
							tablet.errorCount++;
							tablet.output += ("data:error>> " + coordinate + ",");
							if (tablet.handler != null) {
								tablet.handler.sendEmptyMessage(1);
							}
						} else if (coordinate == -1) { // 终止读取
							if (tablet.handler != null) {
								tablet.handler.sendEmptyMessage(8);
							}
							return;
						}
						// -4 is checked whatever the error count, so it can stop reading even
						// during the first five errors.
						if (coordinate == -4) { // 终止接收数据
							if (tablet.reading) {
								tablet.setReading(false);
								return;
							} else {
								tablet.output += ("data:error>> " + coordinate + ",");
								if (tablet.handler == null) {
									break;
								}
								tablet.handler.sendEmptyMessage(8);
								return;
							}
						}
					}
				} else if (preCoordinate != coordinate) {
					tablet.lastData = coordinate;
					tablet.handleData(coordinate);
				}
				// Updated for error codes too, so in the sequence 100, -3, 100 the second 100 is
				// forwarded again.
				preCoordinate = coordinate;
			}

		} catch (Exception e) {
			// 读取异常时结束线程
		}
	}
}
