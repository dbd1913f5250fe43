/*
 * Holds an Android Context field and has no behavior of its own.
 */
package cn.briroza.robot.p2p;

import android.content.Context;

public class P2pClient {
	Context context;
}
