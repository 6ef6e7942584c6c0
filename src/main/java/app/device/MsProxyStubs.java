/*
 * MSProxy subclass holding four no-argument methods that each run a small state machine over two
 * local ints and return. None of them reads or writes a field, argument or outside state. Bill
 * starts from the state (94, 75), and Louis, Zeoy and Francies start from (93, 93). Traced from
 * those starts, each method returns on the second pass of its inner loop.
 */
package app.device;

import com.bytedance.JProtect;
import com.bytedance.mobsec.matrix.MSProxy;

@JProtect
public class MsProxyStubs extends MSProxy {

    public static final void Bill() {
        l1: while (true) {
            // Start state (94, 75): the first pass leaves block l2 early and resets to (93, 93),
            // and the second pass returns from the inner switch because j is 93.
            int i = 94;
            int j = 75;
            while (true) {
                l2: {
                    // Only i == 92 consults the switch on j; i == 93 goes straight to the inner
                    // loop, and any other i leaves l2 for the reset.
                    if (i != 92) {
                        if (i != 93) {
                            break l2;
                        }
                    } else {
                        // With i == 92, a j of 21 returns, 22 or 23 jumps to the reset, and any
                        // other value drops into the inner loop.
                        switch (j) {
                            case 21:
                                return;
                            case 22:
                            case 23:
                                break l2;
                            default:
                                break;
                        }
                    }
                    // A j of 92 or 93 returns and 91 restarts the outer loop at (94, 75); any
                    // other j is first rewritten to 91, so it also restarts.
                    while (true) {
                        switch (j) {
                            case 91:
                                continue l1;
                            case 92:
                            case 93:
                                return;
                            default:
                                j = 91;
                                continue;
                        }
                    }
                }
                // Reset applied after leaving l2; the next pass has i == 93 and j == 93, so it
                // returns from the inner loop.
                i = 93;
                j = 93;
            }
        }
    }

    public static final void Louis() {
        l1: while (true) {
            // Start state (93, 93): the first pass leaves both switches and the inner loop, falls
            // out of l2 and moves to (94, 75); the second pass takes case 94 and returns because
            // 75 is above 4.
            int i = 93;
            int j = 93;
            while (true) {
                l2: {
                    // An i of 92 consults j, 93 goes to the inner loop, 94 restarts when j is at
                    // most 4 and otherwise returns, and any other i restarts at (93, 93).
                    switch (i) {
                        case 92:
                            switch (j) {
                                case 21:
                                    return;
                                case 22:
                                case 23:
                                    break l2;
                                default:
                                    break;
                            }
                            break;
                        case 93:
                            break;
                        case 94:
                            if (j <= 4) {
                                continue l1;
                            }
                            return;
                        default:
                            continue l1;
                    }
                    // A j of 91 or 93 leaves this loop and then l2, 92 returns, and any other
                    // value becomes 91 and leaves on the next turn.
                    while (true) {
                        switch (j) {
                            case 91:
                            case 93:
                                break;
                            case 92:
                                return;
                            default:
                                j = 91;
                                continue;
                        }
                        break;
                    }
                }
                // State after falling out of l2; on the next pass case 94 sees j = 75 and returns.
                i = 94;
                j = 75;
            }
        }
    }

    public static final void Zeoy() {
        l1: while (true) {
            // Same start state and transitions as Louis, so it also returns on the second pass
            // through case 94.
            int i = 93;
            int j = 93;
            while (true) {
                l2: {
                    switch (i) {
                        case 92:
                            switch (j) {
                                case 21:
                                    return;
                                case 22:
                                case 23:
                                    break l2;
                                default:
                                    break;
                            }
                            break;
                        case 93:
                            break;
                        case 94:
                            if (j <= 4) {
                                continue l1;
                            }
                            return;
                        default:
                            continue l1;
                    }
                    while (true) {
                        switch (j) {
                            case 91:
                            case 93:
                                break;
                            case 92:
                                return;
                            default:
                                j = 91;
                                continue;
                        }
                        break;
                    }
                }
                i = 94;
                j = 75;
            }
        }
    }

    /**
     * Instance method running the same machine as Louis and Zeoy; strictfp has no effect here
     * because no floating-point arithmetic occurs.
     */
    public strictfp void Francies() {
        l1: while (true) {
            int i = 93;
            int j = 93;
            while (true) {
                l2: {
                    switch (i) {
                        case 92:
                            switch (j) {
                                case 21:
                                    return;
                                case 22:
                                case 23:
                                    break l2;
                                default:
                                    break;
                            }
                            break;
                        case 93:
                            break;
                        case 94:
                            if (j <= 4) {
                                continue l1;
                            }
                            return;
                        default:
                            continue l1;
                    }
                    while (true) {
                        switch (j) {
                            case 91:
                            case 93:
                                break;
                            case 92:
                                return;
                            default:
                                j = 91;
                                continue;
                        }
                        break;
                    }
                }
                i = 94;
                j = 75;
            }
        }
    }
}
