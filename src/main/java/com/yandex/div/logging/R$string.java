/*
 * Holds one int constant equal to the same-named field in the sibling classes.
 */
package com.yandex.div.logging;

public final class R$string {

    public static final int status_bar_notification_info_overflow = 0x7f120128;

    private R$string() {
    }
}
