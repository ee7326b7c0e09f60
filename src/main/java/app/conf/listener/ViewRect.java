/*
 * Mutable rectangle whose toString prints its edges, for example [0, 0, 100, 50].
 */
package app.conf.listener;

public class ViewRect {
		@Override
		public String toString() {
			return String.format("[%d, %d, %d, %d]", left, top, right, bottom);
		}

		public int left;
		public int top;
		public int right;
		public int bottom;
	}
