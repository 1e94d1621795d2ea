package cn.zendenor.car.socket.udp;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

public class DeviceUpdateSocket {

    /**
     * The request is "*<terminal id>,A#", encoded as GBK.
     */
    private static byte[] getSendStr(String terID) throws UnsupportedEncodingException {
        return ("*" + terID + ",A#").getBytes("GBK");
    }

    /**
     * Binds local port 9999, so a second call fails to bind while an earlier one is still waiting.
     * receive() has no timeout and blocks until a reply arrives. Replies longer than 1024 bytes
     * are cut off. Errors are printed and passed to the receiver's exception, and the socket is
     * closed either way.
     */
    public static void sendUdpIO(String host, int port, String TerminalID, UDPReceiver receiver) {
        DatagramSocket udpSocket = null;
        try {
            InetAddress ia = InetAddress.getByName(host);
            udpSocket = new DatagramSocket(9999);
            udpSocket.connect(ia, port);
            byte[] buffer = getSendStr(TerminalID);
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            udpSocket.send(request);
            byte[] data = new byte[1024];
            DatagramPacket reply = new DatagramPacket(data, data.length);
            udpSocket.receive(reply);
            byte[] replyData = reply.getData();
            String result = new String(replyData, 0, reply.getLength(), "GBK");
            receiver.read(result);
        } catch (Exception e) {
            e.printStackTrace();
            receiver.exception(e);
        } finally {
            if (udpSocket != null) {
                udpSocket.close();
            }
        }
    }


    /**
     * Only the first read is used. At end of stream read returns -1, which makes the String
     * constructor throw. All exceptions reach the caller, after the socket is closed.
     */
    public void sendTcpIo(String host, int port, String TerminalID, UDPReceiver receiver) throws Exception {

        Socket tcpSocket = new Socket(InetAddress.getByName(host), port);
        try {
            OutputStream os = tcpSocket.getOutputStream();
            InputStream is = tcpSocket.getInputStream();
            os.write(getSendStr(TerminalID));
            byte[] buffer = new byte[1024];
            int length = is.read(buffer);
            String result = new String(buffer, 0, length, "GBK");
            receiver.read(result);
            os.close();
            is.close();
        } finally {
            tcpSocket.close();
        }
    }

    /**
     * Callback for replies (read), sent data (write) and failures (exception). The text passed to
     * read is decoded as GBK.
     */
    public interface UDPReceiver {
        public void read(String response);

        public void write(String reqeust);

        public void exception(Exception e);
    }
}
