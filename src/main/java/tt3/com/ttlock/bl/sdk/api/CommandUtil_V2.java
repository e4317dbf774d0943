package tt3.com.ttlock.bl.sdk.api;

class CommandUtil_V2 {

    /**
     * 检查用户时间
     *
     * @param command  命令
     * @param userId   用户id
     * @param dateTime 时间
     */
    public static void checkUserTime_V2(Command command, String userId, String dateTime, String period,
                                        int repeatType) {
        byte[] data = new byte[21];
        command.setCommand((byte) 1);
        System.arraycopy(userId.getBytes(), 0, data, 0, userId.getBytes().length);
        // space separator at a fixed offset, time follows after it
        data[10] = ' ';
        System.arraycopy(dateTime.getBytes(), 0, data, 11, dateTime.getBytes().length);
        command.setData(data);
    }

    /**
     * @param command  命令
     * @param dateTime 时间
     */
    public static void calibationTime_V2(Command command, String dateTime) {
        command.setData(dateTime.getBytes());
    }

}
