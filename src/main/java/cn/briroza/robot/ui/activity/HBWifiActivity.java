/*
 * This activity hands a robot device the Wi-Fi credentials in one of two ways. In the smart-config
 * way, LinkTask broadcasts the SSID and an account-prefixed password through LinkEncoder, while a
 * UDP listener counts confirmation bytes echoed back. In the hotspot way, the phone joins the
 * device's hotspot and opens a TCP link. ConnectThread then reports each step to `handler`, which
 * sends "ssid;password;uid" and rejoins the chosen network. A BindCMDEvent with command 121000
 * opens AddDeviceActivity, and its result decides whether MainActivity is started.
 */
package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.briroza.robot.R;
import cn.briroza.robot.common.Const;
import cn.briroza.robot.logic.bean.BindCMDEvent;
import cn.briroza.robot.logic.bean.LoginInfoBean;
import cn.briroza.robot.logic.persistent.APPDataPersistent;
import cn.briroza.robot.ui.MainActivity;
import cn.briroza.robot.utils.LogUtil;
import cn.briroza.robot.utils.wifiSocket.thread.ConnectThread;
import cn.briroza.robot.utils.wifiSocket.thread.ListenerThread;

import com.demo.samrtconfig.LinkEncoder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for every button wired in onCreate. The switch in onClick tells them
 * apart by view id.
 */
public class HBWifiActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Runs on the main thread and receives status codes in msg.what from the ConnectThread that
     * ConnectSocket builds with this handler, so the steps of the hotspot route follow the order
     * of these messages.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DEVICE_CONNECTING:
                    break;
                // The send runs on a new thread, so the one-second wait and the socket write stay
                // off the main thread. For example, SSID "Home", password "secret123" and uid "42"
                // are sent as "Home;secret123;42".
                case DEVICE_CONNECTED:  // 连接成功时
                    LogUtil.debug("设备连接成功");
                    // Read here, on the main thread, and captured as final so the worker thread
                    // below can use it.
                    final LoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // connectThread is assigned on ConnectSocket's worker thread, so it
                            // can still be null here; that case is only logged.
                            if (connectThread != null) {

                                connectThread.sendData(wifiname.getText()+";"+wifipassword.getText()+";"+loginInfoBean.getUid());
                            } else {
                                Log.e("AAA", "connectThread == null");
                            }
                        }
                    }).start();
                    break;
                // Once the credentials reach the device, the phone rejoins the named network. An
                // empty password selects an open network and any other password selects WPA; WEP
                // is never chosen on this path.
                case SEND_MSG_SUCCSEE:
                    LogUtil.debug("发送消息成功:" + msg.getData().getString("MSG"));
                    if(wifipassword.getText().length()==0){

                        connectWifi(wifiname.getText().toString(),"","OPEN");
                    }else {

                        connectWifi(wifiname.getText().toString(),wifipassword.getText().toString(),"WPA");
                    }
                    break;
                case SEND_MSG_ERROR:
                    LogUtil.debug("发送消息失败:" + msg.getData().getString("MSG"));
                    break;
                // Every incoming message is answered with the same fixed reply, sent from a worker
                // thread.
                case GET_MSG:
                    LogUtil.debug("收到消息:" + msg.getData().getString("MSG"));

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            if (connectThread != null) {
                                connectThread.sendData("wo连接成功了");
                            } else {
                                Log.e("AAA", "connectThread == null");
                            }
                        }
                    }).start();

                    break;
            }
        }

    };
    /**
     * Set by ConnectSocket after the TCP socket opens, and read by the handler's worker threads.
     */
    private ConnectThread connectThread;
    private ListenerThread listenerThread;
    Button button;
    Button funtion1;
    Button funtion2;
    Button sendwifi;
    RelativeLayout iback;
    ImageView iv;
    TextView tv;
    EditText wifiname;
    EditText wifipassword;
    Spinner spinner;
    LinearLayout erweimalayout;
    LinearLayout wifilayout;
    LinearLayout guidelayout;
    wifiguide wifiguide;
    ImageView view;
    wifipulladapter mPubSpinerPopWindow;
    /**
     * TCP port of the device hotspot used by ConnectSocket. LinkTask declares its own PORT, which
     * hides this one inside that class.
     */
    private static final int PORT = 6806;
    /**
     * getWifiname compares the current SSID with this name to detect that the phone has joined the
     * device's hotspot.
     */
    public static final String WIFI_NAME = "Robot_Hotspot";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Translucent status and navigation bars are only requested on KitKat and later, where the
        // flags exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_wifi);
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while the activity is alive.
        EventBus.getDefault().register(this);
        view = (ImageView) findViewById(R.id.line);
        wifiname = (EditText) findViewById(R.id.name);
        wifipassword = (EditText) findViewById(R.id.password);
        wifipassword.requestFocus();
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
        funtion2 = (Button) findViewById(R.id.funtion2);
        funtion2.setOnClickListener(this);
        funtion1 = (Button) findViewById(R.id.funtion1);
        funtion1.setOnClickListener(this);
        sendwifi = (Button) findViewById(R.id.sendwifi);
        sendwifi.setOnClickListener(this);
        tv = (TextView) findViewById(R.id.tvfun1);
        spinner = (Spinner) findViewById(R.id.simplespinner);

        erweimalayout = (LinearLayout) findViewById(R.id.erweimalayout);


        wifilayout = (LinearLayout) findViewById(R.id.wifi);
        guidelayout = (LinearLayout) findViewById(R.id.guide);
        iv = (ImageView) findViewById(R.id.erweima);
        // Must be created before getWifiname runs, because that method only switches the layout
        // when wifiguide is non-null.
        wifiguide = new wifiguide(this);
        String wifiName = getWifiname();
        if (wifiName != null) {
            wifiname.setText(wifiName);
        }

        sendwifi.setText("发送wifi信息给设备");
        iback = (RelativeLayout) findViewById(R.id.iv_back);
        iback.setOnClickListener(this);
        // The spinner is filled from the last scan results, and the credential form is shown in
        // place of the guide.
        fillWifiSpinner(getwifilist());
        guidelayout.setVisibility(View.GONE);
        wifilayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the SSIDs from the last scan in the order WifiManager gives them, with one leading
     * and one trailing quote removed, e.g. "\"Home\"" becomes "Home". Null SSIDs are skipped;
     * duplicates and empty names are kept.
     */
    private List<String> getwifilist() {
        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        wm.getWifiState();
        wm.getConnectionInfo();

        List<String> listname = new ArrayList<String>();
        //这里开始循环读取你附近所有的WIFI
        List<ScanResult> scanresult = wm.getScanResults();
        for (int i = 0; i < scanresult.size(); i++) {
            ScanResult info = scanresult.get(i);
            //获得WIFISSID
            LogUtil.debug(i+"wifi - "+info.SSID);
            String name = info.SSID;
            if (name != null) {
                if (name.startsWith("\"")) {
                    name = name.substring(1, name.length());
                }
                if (name.endsWith("\"")) {
                    name = name.substring(0, name.length() - 1);
                }
                listname.add(name);
            }

        }

        return listname;
    }

    /**
     * Also called from the polling thread started by funtion1, so any view changes are posted to
     * mHandler, which belongs to the main thread.
     */
    private String getWifiname() {
        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        wm.getWifiState();
        WifiInfo wifiinfo = wm.getConnectionInfo();
        String name = null;

        //这里开始循环读取你附近所有的WIFI
        List<ScanResult> scanresult = wm.getScanResults();
        for (int i = 0; i < scanresult.size(); i++) {
            ScanResult info = scanresult.get(i);
            //获得WIFISSID
            LogUtil.debug(i+"wifi - "+info.SSID);

        }
        if (wifiinfo != null) {
            // Cuts off the first and last character, which strips the quotes, e.g. "\"Home\""
            // becomes "Home". The unknown-SSID marker "<unknown ssid>" becomes "unknown ssid" and
            // triggers the fallback below.
            name = wifiinfo.getSSID().substring(1, wifiinfo.getSSID().length() - 1);
        }
        if (name == null || name.equals("unknown ssid")) {
            // Fallback: reads the Wi-Fi NetworkInfo extra info and strips its quotes the same way
            // as getwifilist.
            ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            String extraInfo = info.getExtraInfo();
            if (extraInfo != null) {
                if (extraInfo.startsWith("\"")) {
                    extraInfo = extraInfo.substring(1, extraInfo.length());
                }
                if (extraInfo.endsWith("\"")) {
                    extraInfo = extraInfo.substring(0, extraInfo.length() - 1);
                }
                name = extraInfo;
            }
        }
        // When the phone is on the device hotspot, the guide popup is closed, the send button
        // replaces the smart-config button, and the spinner is refilled.
        if (name.equals(WIFI_NAME) && wifiguide != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    wifiguide.dismiss();
                    guidelayout.setVisibility(View.GONE);
                    wifilayout.setVisibility(View.VISIBLE);
                    sendwifi.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                    fillWifiSpinner(getwifilist());
                }
            });
        }
        LogUtil.debug("wifi - " + name);
        return name;

    }

    /**
     * Only ADD_DEVICE_REQUEST_CODE is handled. RESULT_OK opens MainActivity without finishing this
     * activity; any other result asks the user to scan again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_DEVICE_REQUEST_CODE) {
            if (resultCode == this.RESULT_OK) {
                LogUtil.TEST("绑定成功");
                Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, MainActivity.class));
            } else {
                Toast.makeText(this, "绑定失败请重新扫码", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button:
                // The password must be empty or at least 8 characters long; the same rule guards
                // the sendwifi button.
                if (wifipassword.getText().length() >= 8 || wifipassword.getText().length() == 0) {
                    String uid = APPDataPersistent.getInstance().getLoginInfoBean().getUid();
                    int len = uid.length();
                    // Left-pads the uid with zeros to 8 characters, e.g. "42" becomes "00000042".
                    // A uid of 8 or more characters is kept unchanged.
                    if (len < 8) {
                        for (int i = 0; i < 8 - len; i++) {
                            uid = "0" + uid;
                        }
                    }
                    // The smart-config payload is the padded uid followed by the password, e.g.
                    // "00000042secret123". It is encoded together with the SSID and broadcast by
                    // LinkTask.
                    String rtos = uid + wifipassword.getText();
                    LogUtil.debug("rtos =" + uid + " " + wifiname.getText().toString() );
                    new LinkTask(HBWifiActivity.this, new LinkEncoder(wifiname.getText().toString(), rtos)).execute();
                } else {
                    Toast.makeText(this, "密码长度小于8位", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.funtion1:
                WindowManager wm = (WindowManager) this
                        .getSystemService(Context.WINDOW_SERVICE);
                // The popup is as wide as the screen and 1.1 times as tall, e.g. a width of 1080
                // gives a height of 1188 after truncation.
                int width = wm.getDefaultDisplay().getWidth();
                wifiguide.setWidth(width);
                wifiguide.setHeight((int) (width * 1.1));
                backgroundAlpha(0.5f);
                wifiguide.showAsDropDown(tv, 0, 0);
                // Polls the current SSID once a second and leaves the loop only when it equals
                // WIFI_NAME; getWifiname itself posts the layout switch on that match.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            if (getWifiname().equals(WIFI_NAME)) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                break;
            // Skips the hotspot guide and shows the credential form at once, with a fresh spinner
            // list.
            case R.id.funtion2:
                guidelayout.setVisibility(View.GONE);
                wifilayout.setVisibility(View.VISIBLE);
                fillWifiSpinner(getwifilist());
                break;
            case R.id.sendwifi:

                if (wifipassword.getText().length() >= 8 || wifipassword.getText().length() == 0)
                    ConnectSocket();
                else
                    Toast.makeText(this, "密码长度小于8位", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The socket is opened on a worker thread because Android does not allow network I/O on the
     * main thread. The host comes from the "robot.ap.host" system property, with the literal in
     * the call as default. A failure is only logged, with no retry.
     */
    private void ConnectSocket() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Socket socket = new Socket(System.getProperty("robot.ap.host", "192.168.43.1"), PORT);
                    // Handing over `handler` is what routes ConnectThread's status codes to
                    // handleMessage above.
                    connectThread = new ConnectThread(socket, handler);
                    connectThread.start();

                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.debug("通信连接失败1");

                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Created during construction on the main thread, so it is bound to the main looper.
     * getWifiname only uses it to post view changes.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


        }

    };

    /**
     * Sets the whole window's alpha, from 0.0 to 1.0; funtion1 dims it to 0.5 while the guide
     * popup is shown.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0

        getWindow().setAttributes(lp);

    }

    /**
     * Values of msg.what that ConnectThread sends to `handler`.
     */
    public static final int DEVICE_CONNECTING = 1;
    public static final int DEVICE_CONNECTED = 2;
    public static final int SEND_MSG_SUCCSEE = 3;
    public static final int SEND_MSG_ERROR = 4;
    /**
     * Request code that ties AddDeviceActivity's result to onActivityResult.
     */
    public static final int ADD_DEVICE_REQUEST_CODE = 10001;
    public static final int GET_MSG = 6;

    /**
     * Delivered on the main thread so it can start an activity. Only command 121000 is acted on:
     * the event's mid is passed to AddDeviceActivity under Const.EXTRA_MID.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BindCMDEvent event) {

        if (event.getCmd() == 121000) {
            Intent intent = new Intent(this, AddDeviceActivity.class);
            intent.putExtra(Const.EXTRA_MID, event.getMid());
            startActivityForResult(intent, ADD_DEVICE_REQUEST_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void connectWifi(String ssid, String password, String type) {
        // WifiConfiguration expects a quoted SSID and quoted key, e.g. Home becomes "\"Home\"".
        // The quoted SSID is also what the loop below compares against.
        ssid = "\"" + ssid + "\"";
        password = "\"" + password + "\"";//wifi名称和密码需要带双引号
        WifiConfiguration wifiConfig = this.createWifiInfo(ssid, password, type);
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        int netID = wifiManager.addNetwork(wifiConfig);
        // Adds the new configuration and enables it, disabling the other networks.
        wifiManager.enableNetwork(netID, true);

        //准备这些后，开始配置并连接指定的Wifi：
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        // Takes the first saved network with the same quoted SSID and forces a disconnect, enable
        // and reconnect, so the phone leaves the device hotspot.
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID != null && existingConfig.SSID.equals(ssid)) {
                wifiManager.disconnect();
                wifiManager.enableNetwork(existingConfig.networkId, true);
                wifiManager.reconnect();
                break;
            }
        }
    }

    //配置Wifi：

    public WifiConfiguration createWifiInfo(String SSID, String Password, String Type) {
        // Fills the configuration according to Type. OPEN uses no key management; WEP sets shared
        // and open authentication with key index 0; WPA stores the password as the pre-shared key
        // and allows TKIP, CCMP, WPA and RSN. Any other Type leaves only the SSID set.
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = SSID;
        if (Type.equals("OPEN")) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

        } else {
            if (Type.equals("WEP")) {
                TextUtils.isEmpty(Password);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepTxKeyIndex = 0;
            } else {
                if (Type.equals("WPA")) {

                    config.preSharedKey = Password;
                    config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);//可以做为分享密匙加密系统 OPEN=0
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);//a security protocol for WEP that is more secure    GroupCipher是一种安全协议
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);//Counter with Cipher block chaining Messagingauthentication code Protocol(计算器与密码区块链消息一致性编码协议)
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);//keyMgmt(加密密匙管理系统)
                    config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);//PairwiseCiper configure information{NONE=0;TKIP=1;CCMP=2}
                    config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);//Enum type for WPA versions {RSN(WPA2)=1;WPA=0}
                    config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    config.status = WifiConfiguration.Status.ENABLED;

                }
            }
        }
        return config;
    }

    /**
     * Shows a progress dialog while doInBackground broadcasts the encoded credentials. Meanwhile a
     * listener thread started in onPreExecute waits on UDP for the device to echo mRandomChar.
     * Dismissing the dialog before confirmation cancels the task.
     */
    private class LinkTask extends AsyncTask<Void, Void, Void> implements
            DialogInterface.OnDismissListener {

        /**
         * Matches are counted across all received packets and must exceed this value. For example,
         * a packet with 4 matches followed by one with 2 gives 6 > 5, which confirms.
         */
        private static final int REPLY_BYTE_CONFIRM_TIMES = 5;//发送token判断是否发送成功
        private static final int PORT = 10000; //监听UDP端口

        private Context mContext;
        private LinkEncoder mLinkEncoder;
        private ProgressDialog mDialog;

        private char mRandomChar;
        /**
         * Written by the listener thread and read on the main thread in onPostExecute and
         * onDismiss, hence volatile.
         */
        private volatile boolean mDone = false;//判断收到udp消息

        public LinkTask(Activity context, LinkEncoder linkEncoder) {
            mContext = context;
            mDialog = new ProgressDialog(mContext);
            mDialog.setOnDismissListener(this);
            mLinkEncoder = linkEncoder;
            mRandomChar = mLinkEncoder.getRandomChar();
            WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // The multicast lock keeps the Wi-Fi driver from filtering incoming broadcast packets.
            // It is acquired by the listener thread and released on both its normal and its
            // SocketException exits.
            lock = wifi.createMulticastLock("test wifi");
        }

        private WifiManager.MulticastLock lock;

        @Override
        protected void onPreExecute() {
            mDialog.setMessage("Connecting ...");
            mDialog.show();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buf = new byte[1024];
                    try {
                        lock.acquire();//判断收到udp消息

                        /* 等待设备发送回来的ACK */
                        DatagramSocket socket = new DatagramSocket(PORT);
                        DatagramPacket packet = new DatagramPacket(buf, buf.length);
                        // The one-second timeout makes receive return, so the loop re-checks the
                        // task status at least once a second.
                        socket.setSoTimeout(1000);
                        //任务结束前一直循环接收
                        int byteConfirmCount = 0;
                        // Runs until the task reaches FINISHED, which happens after onPostExecute
                        // or onCancelled, unless confirmation breaks out first.
                        while (getStatus() != Status.FINISHED) {

                            try {
                                socket.receive(packet);
                                byte[] data = packet.getData();
                                // Only the first getLength bytes belong to this datagram, because
                                // the same buffer is reused for every receive.
                                for (int i = 0, length = packet.getLength(); i < length; i++) {
                                    if (data[i] == mRandomChar) {
                                        byteConfirmCount++;
                                    }
                                }
                                if (byteConfirmCount > REPLY_BYTE_CONFIRM_TIMES) {
                                    mDone = true;
                                    // Stopping the encoder is what lets sendPacket in
                                    // doInBackground end early on success.
                                    mLinkEncoder.stopPacket();
                                    break;
                                }
                            } catch (SocketTimeoutException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        socket.close();
                        lock.release();
                    } catch (SocketException e) {
                        e.printStackTrace();
                        lock.release();
                    }


                }
            });
            thread.start();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Broadcasts the payload built from the SSID and rtos.
            mLinkEncoder.sendPacket(PORT);//发送密码字符串
            return null;
        }

        @Override
        protected void onCancelled(Void result) {
            Toast.makeText(getApplicationContext(), "Wifi Smart Config Cancelled.",
                    Toast.LENGTH_LONG).show();

        }

        /**
         * Chooses the message from mDone: true reports success, false reports a timeout.
         */
        @Override
        protected void onPostExecute(Void nothing) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            String msg = mDone ? "Wifi Smart Config Successfully Done!"
                    : "Wifi Smart Config Timeout.";

            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // After confirmation the dismiss is part of normal completion; otherwise the user
            // closed the dialog and the task is cancelled with interruption.
            if (mDone) {//收到SERVER的UDP消息--mDone
                return;
            }
            cancel(true);
        }
    }

    /**
     * Clicking an item copies its SSID into the name field. A Spinner also reports its initial
     * selection, so the first scanned SSID may replace the name set in onCreate.
     */
    private void fillWifiSpinner(final List<String> list) {
        ArrayAdapter<String> adapter = null;
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        //第三步：为适配器设置下拉列表下拉时的菜单样式。
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //第四步：将适配器添加到下拉列表上
        spinner.setAdapter(adapter);
        //第五步：为下拉列表设置各种事件的响应，这个事件是选择一个item时触发的事件。
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                wifiname.setText(list.get(position));
                ((TextView) view).setTextColor(getResources().getColor(R.color.font33));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
