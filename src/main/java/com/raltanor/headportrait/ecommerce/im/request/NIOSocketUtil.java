package com.raltanor.headportrait.ecommerce.im.request;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The IM socket: connects to the IM server, hands every line the server writes (one JSON message
 * each) to the data listener, and writes what the app sends. Connecting and reading run on a
 * thread of their own, writing on another.
 */
public class NIOSocketUtil {
    public interface ConnectListener {
        void onConnected(int port);

        void onConnectError(String msg);
    }

    public interface DataCallbackListener {
        void onDataReceived(byte[] bytes);
    }

    private final String ip;
    private final int port;
    private SocketChannel channel;
    private volatile boolean closed;
    private ConnectListener connectListener;
    private DataCallbackListener dataCallbackListener;
    private volatile ExecutorService writer = Executors.newSingleThreadExecutor();

    public NIOSocketUtil(String ip, int port, Context context) {
        this.ip = ip;
        this.port = port;
    }

    public void setConnectListener(ConnectListener listener) {
        connectListener = listener;
    }

    public void setDataCallbackListener(DataCallbackListener listener) {
        dataCallbackListener = listener;
    }

    public void start() {
        // The services start a closed socket again to reconnect; it gets a new writer.
        if (writer.isShutdown()) {
            writer = Executors.newSingleThreadExecutor();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    channel = SocketChannel.open();
                    channel.socket().connect(new InetSocketAddress(ip, port), 10000);
                    if (connectListener != null) {
                        connectListener.onConnected(port);
                    }
                    ByteBuffer buffer = ByteBuffer.allocate(4096);
                    ByteArrayOutputStream line = new ByteArrayOutputStream();
                    while (channel.read(buffer) > 0) {
                        buffer.flip();
                        while (buffer.hasRemaining()) {
                            byte b = buffer.get();
                            if (b != '\n') {
                                line.write(b);
                            } else if (line.size() > 0) {
                                if (dataCallbackListener != null) {
                                    dataCallbackListener.onDataReceived(line.toByteArray());
                                }
                                line.reset();
                            }
                        }
                        buffer.clear();
                    }
                    throw new java.io.EOFException("closed by the server");
                } catch (Exception e) {
                    // A socket this side closed ends quietly; a failed or dropped one is reported.
                    if (!closed && connectListener != null) {
                        connectListener.onConnectError(ip);
                    }
                    close();
                }
            }
        }, "im-socket").start();
    }

    public void send(final byte[] data) {
        try {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (channel != null && channel.isConnected()) {
                        channel.write(ByteBuffer.wrap(data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        } catch (RejectedExecutionException e) {
            // Closed: the writer no longer takes messages.
        }
    }

    public void sendData(byte[] data) {
        send(data);
    }

    public void close() {
        closed = true;
        writer.shutdown();
        try {
            if (channel != null) {
                channel.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
