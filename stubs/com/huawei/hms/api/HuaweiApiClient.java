// Stand-in for the HMS Core API client: connecting always succeeds, reported on the main looper.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {

    private static final String TAG = HuaweiApiClient.class.getName();

    private final Context mContext;
    private final List<Api> mApis;
    private final List<ConnectionCallbacks> mConnectionCallbacks;
    private volatile boolean mConnected;

    private HuaweiApiClient(Builder builder) {
        mContext = builder.mContext;
        mApis = new ArrayList<>(builder.mApis);
        mConnectionCallbacks = new ArrayList<>(builder.mConnectionCallbacks);
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Connects on the main looper; one onConnected per connect that finds the client disconnected. */
    public void connect(Activity activity) {
        // The activity argument is unused here; HMS uses it to show the screens that resolve a
        // failed connection, such as an update of HMS Core.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mConnected) {
                    return;
                }
                mConnected = true;
                Log.d(TAG, "connected " + mApis);
                for (ConnectionCallbacks callbacks : mConnectionCallbacks) {
                    callbacks.onConnected();
                }
            }
        });
    }

    public void disconnect() {
        mConnected = false;
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        private final Context mContext;
        private final List<Api> mApis = new ArrayList<>();
        private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mConnectionCallbacks.add(callbacks);
            return this;
        }

        /** The stand-in never fails to connect, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
