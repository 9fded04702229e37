package net.lanlavia.app.utils;

import java.text.DecimalFormat;

public class FormatUtils {
    // Format:
    // multi dollars: $##0.00
    // for single dollar: $#0.00
    // 1000.00 to 1000000 should be separated with coma like $1,000.00
    // 1000000.00 to 1 billion should be separated with coma like $1,000,000.00

    public static String formatBalance(float value) {
        // There is no minus-sign handling before "$", so -5 becomes "$-5.00". Float precision
        // limits exact cents on large values.
        return "$" + new DecimalFormat("###,###,##0.00").format(value);
    }
}
