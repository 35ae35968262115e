/*
 * Splits a raw line into a main text and its reading, and also keeps a start time and a flag. The
 * strings start empty and the ints start at 0. splitReading is the only method that sets mainText
 * and reading, and getMainText reads the result.
 */
package com.hj.quiz.module;

import java.io.Serializable;

public final class Reading
  implements Serializable
{
  private int flag = 0;
  private int startTime = 0;
  private String mainText = "";
  private String reading = "";

  public final String getMainText()
  {
    return this.mainText;
  }

  public final void setStartTime(int startTime)
  {
    this.startTime = startTime;
  }

  // Splits at "^" when present, otherwise before the first CJK character
  public final void splitReading(String text)
  {
    // For example, "abc^def" gives mainText "abc" and reading "def". Only the first "^" splits, so
    // any later ones stay in the reading.
    boolean found = false;
    int separator = text.indexOf("^");
    if (separator == -1)
    {
      for (int index = 0; index < text.length(); index++)
      {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(index));
        // The search stops at the first character in any of these six blocks, punctuation blocks
        // included. For example, the full-width comma in "ab，cd" gives mainText "ab" and reading
        // "，cd".
        if ((block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) || (block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) || (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) || (block == Character.UnicodeBlock.GENERAL_PUNCTUATION) || (block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) || (block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS))
        {
          this.mainText = text.substring(0, index);
          if (this.mainText.endsWith("^"))
            this.mainText = this.mainText.substring(0, this.mainText.length() - 1);
          this.reading = text.substring(index, text.length());
          found = true;
          break;
        }
      }
    }
    else
    {
      this.mainText = text.substring(0, separator);
      separator++;
      this.reading = text.substring(separator);
      found = true;
    }
    // With no "^" and no such character, mainText becomes the whole text, which is "" for empty
    // input. reading keeps its earlier value, which is empty on a new object.
    if (!found)
      this.mainText = text;
  }

  public final int getStartTime()
  {
    return this.startTime;
  }
}
