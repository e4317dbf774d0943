/*
 * Checks that checkUserTime_V2 writes the expected command byte and payload into a Command. The
 * anonymous Command below keeps what it receives in the test's fields, so the asserts can read
 * them.
 */
package tt3.com.ttlock.bl.sdk.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommandUtil_V2Test {

    private byte commandByte;
    private byte[] data;

    private final Command command = new Command() {
        @Override
        public void setCommand(byte command) {
            commandByte = command;
        }

        @Override
        public void setData(byte[] bytes) {
            data = bytes;
        }
    };

    @Test
    public void checkUserTimeWritesUserIdSpaceAndTimeIntoTwentyOneBytes() {
        CommandUtil_V2.checkUserTime_V2(command, "1234", "1812181230", "", 0);

        assertEquals(1, commandByte);
        // Payload layout traced from the call: "1234" fills bytes 0-3, bytes 4-9 stay zero, a
        // space sits at 10, and the 10-character time fills 11-20, giving 21 bytes.
        byte[] expected = new byte[21];
        System.arraycopy("1234".getBytes(), 0, expected, 0, 4);
        expected[10] = ' ';
        System.arraycopy("1812181230".getBytes(), 0, expected, 11, 10);
        assertArrayEquals(expected, data);
    }
}
