/*
 * Stores one quiz question: the title given to the constructor, option strings, an explanation and
 * the index of the right option. The fields other than optionCount are package-private, so code in
 * this package fills them directly, and the getters only read them.
 */
package com.hj.quiz.module;

import java.io.Serializable;

public final class  Question
  implements Serializable
{
  String explanation;
  private int optionCount = 4;
  /**
   * The array is sized from optionCount while the object is built, so it starts with 4 slots.
   * setOptionCount changes only the count, and getOption with an index of 4 or more throws.
   */
  String[] options = new String[this.optionCount];
  /**
   * -1 means no index is set, so isAnswer(-1) is true until an index is stored.
   */
  int answerIndex = -1;
  String title;

  public Question(String title)
  {
    this.title = title;
  }

  public final int getOptionCount()
  {
    return this.optionCount;
  }

  public final void setOptionCount(int optionCount)
  {
    this.optionCount = optionCount;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final String getOption(int index)
  {
    return this.options[index];
  }

  public final String getExplanation()
  {
    return this.explanation;
  }

  public final boolean isAnswer(int index)
  {
    return this.answerIndex == index;
  }

  public final int getAnswerIndex()
  {
    return this.answerIndex;
  }
}
