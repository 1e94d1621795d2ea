/*
 * Holds two process-wide state machines in static fields: one for control commands and one for the
 * camera request progress. Callers read and change them only through static getters and setters,
 * with no synchronization. The camera predicates group several states into one check each.
 */
package cn.zendenor.car.socket.bean;

public class MessageBeanUtils {
    /**
     * 该类是控制控制指令和控制指令回复的锁，可以通过该类查询系统中是否有正在使用的状态的控制指令
     */
    public static class ControlUtils {
        /**
         * 当前状态
         */
        private static SocketControlState state = SocketControlState.ControlNull;

        public static SocketControlState getState() {
            return state;
        }

        public static void setState(SocketControlState SocketState) {
            state = SocketState;
        }

        public static enum SocketControlState {
            /**
             * 已操作状态
             */
            ControlClickED,
            /**
             * 空闲状态
             */
            ControlNull,
            /**
             * 成功状态
             */
            ControlSuccess

        }

    }

    public static class MultimediaUtils {

        /**
         * 当前状态
         */
        private static SocketMultimediaState state = SocketMultimediaState.CameraNull;
        /**
         * 已经被点击的拍照请求指令，当发动拍照请求的时候，会记录该指令
         */
        public static MessageBeanMultimediaCarmra multi;

        /**
         * @return 拍照请求指令是第一步或者是接受数据的第二步
         */
        public static boolean cameraISClicked() {
            // True for ClickED, CouldReceive and Receiveing; CameraNull and CameraSuccess give
            // false, so a finished or idle request counts as not clicked.
            return state == SocketMultimediaState.CameraClickED
                    || state == SocketMultimediaState.CameraCouldReceive
                    || state == SocketMultimediaState.CameraReceiveing;
        }

        /**
         * @return 拍照请求指令是否正在接受数据的中间过程
         */
        public static boolean cameraISReceive() {

            // Unlike cameraISClicked this leaves out ClickED, so it is true only once data can
            // arrive or is arriving.
            return state == SocketMultimediaState.CameraCouldReceive
                    || state == SocketMultimediaState.CameraReceiveing;
        }

        /**
         * @return 拍照请求指令是否接受数据中间过程，和结束
         */
        public static boolean cameraISReceiveOrSuccess() {
            // Adds CameraSuccess to the receiving states, so a finished transfer still counts
            // while ClickED and CameraNull do not.
            return state == SocketMultimediaState.CameraCouldReceive
                    || state == SocketMultimediaState.CameraReceiveing
                    || state == SocketMultimediaState.CameraSuccess;
        }

        public static SocketMultimediaState getState() {
            return state;
        }

        public static void setState(SocketMultimediaState SocketState) {
            state = SocketState;
        }

        /**
         * The constants are declared alphabetically rather than in lifecycle order, so their
         * ordinals say nothing about progress.
         */
        public static enum SocketMultimediaState {
            /**
             * 已操作状态
             */
            CameraClickED,
            /**
             * 第一次接收是第一个包数据的状态 能接收数据的状态
             */
            CameraCouldReceive,
            /**
             * 空闲状态
             */
            CameraNull,
            /**
             * 接收中间过程
             */
            CameraReceiveing,
            /**
             * 成功状态
             */
            CameraSuccess

        }

    }
}
