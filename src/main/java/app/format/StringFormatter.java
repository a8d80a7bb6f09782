package app.format;

public final class StringFormatter {

    // Turns standalone "xx" words and "%d" placeholders into the positional "%1$d"
    public static String fixFormatSpecifiers(String context) {

        String regexExpression = "((?i)\\bxx\\b)|(%d)";
        // The $ is escaped because replaceAll would otherwise read $1 as capture group one.
        String substitution = "%1\\$d";
        String replaceAll = context.replaceAll(regexExpression, substitution);

        return replaceAll;
    }
}
