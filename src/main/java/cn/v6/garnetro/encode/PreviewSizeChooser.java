/*
 * Picks a camera preview size in three passes over the list sorted by ascending width. It takes an
 * exact width with the wanted aspect ratio first. Otherwise it takes the narrowest size at least
 * ratiolimitwidth wide with that ratio, and failing that the narrowest size of all.
 */
package cn.v6.garnetro.encode;

import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Choose the most suitable preview size.
 */
public class PreviewSizeChooser {

	private static SizeComparator comparator = new SizeComparator();

	public static Camera.Size chooseSize(List<Camera.Size> list, float ratio, int width, int ratiolimitwidth) {
		// 按宽度升序排列
		Collections.sort(list, comparator);

		// 首先找一个宽度等于width且宽高比匹配的size
		int index = 0;
		for (Camera.Size size : list) {
			if (size.width == width) {
				if (matchesRatio(size, ratio)) {
					break;
				}
			}
			index++;
		}
		if (index == list.size()) {// 如果index == size表示没有宽度等于width且宽高比匹配的
			index = 0;
			// 宽度不小于ratiolimitwidth
			for (Camera.Size size : list) {
				if (size.width >= ratiolimitwidth) {
					if (matchesRatio(size, ratio)) {
						break;
					}
				}
				index++;
			}
		}
		// 都没有找到时取第一个
		if (index == list.size()) {
			index = 0;
		}

		// An empty list reaches get(0) and throws IndexOutOfBoundsException; null is never
		// returned.
		return list.get(index);
	}

	private static boolean matchesRatio(Camera.Size size, float ratio) {
		// Ratios within 0.03 match: 1280x720 gives 1.778 against 16/9 and matches, while 1280x768
		// gives 1.667 and does not.
		return Math.abs((float) size.width / size.height - ratio) <= 0.03;
	}

	public static class SizeComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareWidth((Camera.Size) lhs, (Camera.Size) rhs);
		}

		// 宽度由小到大排序
		public int compareWidth(Camera.Size lhs, Camera.Size rhs) {
			if (lhs.width == rhs.width) {
				return 0;
			} else if (lhs.width > rhs.width) {
				return 1;
			} else {
				return -1;
			}
		}
	}

}
