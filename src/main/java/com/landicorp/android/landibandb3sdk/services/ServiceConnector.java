/*
 * Binds to a given service class and talks to it synchronously through a Messenger. bind starts
 * the binding and reports the outcome through ServiceCallback. After onBound, sendRequest turns a
 * BaseCommand into a Message, blocks the calling thread until the service replies, and hands the
 * reply back to the command. Replies arrive on SyncMessenger handler threads that are pooled and
 * reused across calls. Before onBound there is no messenger, so the send is skipped and the
 * command receives a null reply.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.landicorp.android.landibandb3sdk.services.commands.BaseCommand;

import java.util.Objects;
import java.util.Stack;

public class ServiceConnector {
    private String tag = this.getClass().getSimpleName();
    private Context context;
    private Messenger serviceMessenger;
    private Class<?> serviceClass;
    private ServiceConnectionImpl connection;
    /**
     * Set to true only in onServiceConnected and never reset here; bind and unbind check it to
     * decide whether unbindService is needed.
     */
    private boolean bound;

    public ServiceConnector(Context context, Class<?> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
    }

    public Message sendSync(Message message) {
        return SyncMessenger.sendAndWait(serviceMessenger, message);
    }

    public void unbind() {
        if (this.connection != null && this.bound) {
            try {
                context.unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops any earlier binding first, so only the newest connection is live. A false result from
     * bindService reports onBindFailed at once, while success waits for onServiceConnected. The
     * local bound shadows the field.
     */
    public void bind(ServiceCallback callback) {

        if (this.connection != null) {
            if (this.bound) {
                try {
                    context.unbindService(this.connection);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.connection = new ServiceConnectionImpl();
        this.connection.setCallback(callback);
        Intent intent = new Intent(this.context, this.serviceClass);
        boolean bound = context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            callback.onBindFailed();
        }
    }

    /**
     * An invalid command is not sent and returns false. A valid one returns true even when its
     * reply is null after a failed send or an interruption.
     */
    public boolean sendRequest(BaseCommand command) {

        if (command.isValid()) {
            Message reply = sendSync(command.buildMessage());
            command.handleReply(reply);
            return true;
        }

        return false;
    }

    public interface ServiceCallback {
        void onBound();

        void onBindFailed();
    }

    class ServiceConnectionImpl implements ServiceConnection {

        private ServiceCallback callback;

        public void setCallback(ServiceCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bound = true;
            ServiceConnector.this.serviceMessenger = new Messenger(iBinder);
            this.callback.onBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The system keeps this binding and may reconnect it, so connection and bound are kept
            // for a later unbind.
            callback.onBindFailed();
        }
    }

    /**
     * Sends a message and blocks until the reply arrives on a pooled handler thread.
     */
    private static class SyncMessenger {

        /**
         * Idle messengers ready for reuse. A new one, with its own thread, is created only when
         * the pool is empty, so the thread count equals the peak number of concurrent sendAndWait
         * calls.
         */
        private static Stack<SyncMessenger> pool = new Stack<>();

        /**
         * Gives each handler thread a distinct name; it is read and incremented only under the
         * pool lock.
         */
        private static int threadCounter = 0;

        private HandlerThread handlerThread;
        private ReplyHandler handler;
        private Messenger messenger;

        private static SyncMessenger obtain() {

            synchronized (pool) {
                SyncMessenger target;
                if (pool.isEmpty()) {
                    target = new SyncMessenger();
                    target.handlerThread = new HandlerThread("SyncHandler-" + (threadCounter++));
                    target.handlerThread.start();

                    // ReplyHandler is an inner class, so it needs target as its enclosing
                    // instance.
                    target.handler = Objects.requireNonNull(target).new ReplyHandler(target.handlerThread.getLooper());
                    target.messenger = new Messenger(target.handler);
                } else {
                    target = pool.pop();
                }

                return target;
            }

        }

        private static Message sendAndWait(Messenger destination, Message request) {
            SyncMessenger messenger = SyncMessenger.obtain();
            try {
                if (destination != null && request != null) {
                    request.replyTo = messenger.messenger;
                    // Sending inside the lock means handleMessage cannot notify before wait
                    // starts, because wait releases the lock and notify needs it.
                    // The loop waits out a spurious wakeup, and the reply left by this pooled
                    // messenger's previous call is cleared so that it is not taken for this one.
                    synchronized (messenger.handler.lock) {
                        messenger.handler.reply = null;
                        destination.send(request);
                        while (messenger.handler.reply == null) {
                            messenger.handler.lock.wait();
                        }
                    }
                } else {
                    // With no destination or request, nothing is sent, and clearing the reply
                    // keeps a previous call's reply on this pooled messenger from being returned.
                    messenger.handler.reply = null;
                }
            } catch (InterruptedException | RemoteException e) {
                // After an interruption or a RemoteException the caller gets null.
                messenger.handler.reply = null;
            }
            // The reply is read before release, because once the messenger is back in the pool
            // another caller may take it and clear reply.
            Message result = messenger.handler.reply;
            messenger.release();
            return result;
        }

        private void release() {
            synchronized (SyncMessenger.pool) {
                pool.push(this);
            }
        }

        private class ReplyHandler extends Handler {

            private Object lock = new Object();
            private Message reply;

            private ReplyHandler(Looper loop) {
                super(loop);
            }

            @Override
            public void handleMessage(Message msg) {
                // The message is copied into a freshly obtained one because the Looper recycles
                // msg once handleMessage returns.
                this.reply = Message.obtain();
                this.reply.copyFrom(msg);
                synchronized (this.lock) {
                    this.lock.notify();
                }
            }
        }
    }
}
