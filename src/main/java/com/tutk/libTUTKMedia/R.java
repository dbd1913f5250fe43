package com.tutk.libTUTKMedia;

public final class R {

	private R() {}

	public final static class id {
		public final static int rotation_0 = 0x7f0901d5;
		public final static int rotation_90 = 0x7f0901d8;
		public final static int rotation_180 = 0x7f0901d6;
		public final static int rotation_270 = 0x7f0901d7;

		private id() {}
	}
	
	public final static class attr {
		public final static int rotation = 0x7f040226;

		private attr() {}
	}

	public static final class styleable {
		/**
		 * Attributes that can be used with a CameraEncodePreview.
		 * 
		 * <p>
		 * Includes the following attributes:
		 * 
		 * <p>
		 * <table> <colgroup align="left" /> <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr> <tr><td><code>{@link #CameraEncodePreview_rotation com.tutk.libTUTKMedia:rotation}</code></td><td></td></tr>
		 * </table>
		 * 
		 * @see #CameraEncodePreview_rotation
		 */
		public static final int[] CameraEncodePreview = { 0x7f040226 };
		
		public static final int[] CameraEncodePreview2 = { 0x7f040226 };

		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link #CameraEncodePreview_rotation} attribute's
		 * value can be found in the {@link #CameraEncodePreview} array.
		 * 
		 * @attr name com.tutk.libTUTKMedia:rotation
		 */
		public static final int CameraEncodePreview_rotation = 0;
		
		public static final int CameraEncodePreview2_rotation = 0;

		private styleable() {}
	}
}
