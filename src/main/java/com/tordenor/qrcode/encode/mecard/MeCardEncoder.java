/*
 * Builds a MECARD string. encode writes the prefix, then the N, TEL and EMAIL fields through
 * appendField, escaping each value with MeCardEscaper, and ends with an extra semicolon. For names
 * ["Ann"], phones ["123"] and null emails, the result is "MECARD:N:Ann;TEL:123;;".
 */
package com.tordenor.qrcode.encode.mecard;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This class converts names, phone numbers and e-mails into a MECARD-encoded string.
 */
public final class MeCardEncoder {

  public String encode(List<String> names, List<String> phoneNumbers,
                              List<String> emails) {
    StringBuilder result = new StringBuilder(100);
    result.append("MECARD:");

    MeCardEscaper escaper = new MeCardEscaper();
    appendField(result, "N", names, 1, escaper, ';');
    appendField(result, "TEL", phoneNumbers, Integer.MAX_VALUE, escaper, ';');
    appendField(result, "EMAIL", emails, Integer.MAX_VALUE, escaper, ';');

    result.append(';');
    return result.toString();
  }

  /**
   * Values are trimmed first; nulls, blanks and repeats of an earlier trimmed value are skipped,
   * so " 5 " and "5" produce a single entry. At most maxSize entries are written, which is why
   * only the first usable name appears.
   */
  private void appendField(StringBuilder result, String fieldID,
                           List<String> values, int maxSize, MeCardEscaper escaper,
                           char delimiter) {
    if (values == null) {
      return;
    }
    // Don't add the same value twice
    Collection<String> addedValues = new HashSet<>(2);
    int added = 0;
    for (int i = 0; i < values.size(); i++) {
      String value = values.get(i);
      if (value != null) {
        value = value.trim();
      }
      if (value == null || value.isEmpty() || addedValues.contains(value)) {
        continue;
      }
      result.append(fieldID).append(escaper.escape(value, i)).append(delimiter);
      added++;
      // Breaking here before the value is added to the set does no harm, because the loop ends at
      // this point.
      if (added == maxSize) {
        break;
      }
      addedValues.add(value);
    }
  }

  private static class MeCardEscaper {
    private static final Pattern SPECIAL_CHARS_PATTERN = Pattern.compile("([\\\\:;])");
    private static final Pattern NEWLINE_PATTERN = Pattern.compile("\\n");

    MeCardEscaper() {
    }

    /**
     * Adds the colon that separates the field name from its value. Each backslash, colon and
     * semicolon gets a backslash in front, so "a;b" becomes "a\;b", and newlines are removed.
     */
    public CharSequence escape(CharSequence input, int pos) {
      // Make sure semicolons, colons, backslashes are escaped
      input = SPECIAL_CHARS_PATTERN.matcher(input).replaceAll("\\\\$1");
      // remove newlines
      return ":" + NEWLINE_PATTERN.matcher(input).replaceAll("");
    }
  }
}
