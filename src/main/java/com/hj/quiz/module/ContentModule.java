package com.hj.quiz.module;

import com.hj.sljzw.AppConfig;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One topic as the content screen shows it: its pages, the audio file of each page (null where a
 * page has none), the timed lines of its lyric page and the questions of its exam page.
 */
public final class ContentModule
  implements Serializable
{
  private UserProfile[] pages;
  private String[] audioPaths;
  public List readings = new ArrayList();
  public List questions = new ArrayList();

  /**
   * Pages keep the order given. audioPaths has one slot per page and is null where the page has no
   * audio. Lyric pages add to readings and exam pages add to questions, both in line order.
   */
  public ContentModule(List<UserProfile> list)
  {
    this.pages = list.toArray(new UserProfile[0]);
    this.audioPaths = new String[this.pages.length];
    for (int index = 0; index < this.pages.length; index++)
    {
      UserProfile page = this.pages[index];
      if (page.getAvatar() != null)
        this.audioPaths[index] = AppConfig.basePath + AppConfig.resourceDir + page.getAvatar();
      for (String line : page.getAddress().split("\n"))
      {
        line = line.trim();
        // On a lyric page only lines starting with "[" are read, so blank and untimed lines are
        // dropped. Pages of other types add nothing here.
        if (AppConfig.lrcType.equals(page.getType()) && line.startsWith("["))
          readLine(line);
        else if (AppConfig.examType.equals(page.getType()))
          readQuestionLine(line);
      }
    }
  }

  // "[mm:ss.xx]text^translation": the line starts at mm:ss.xx
  private void readLine(String line)
  {
    int close = line.indexOf("]");
    String[] time = line.substring(1, close).split("[:.]");
    Reading reading = new Reading();
    // The time part is minutes, seconds and hundredths. For example, "[01:02.50]" gives 1*60000 +
    // 2*1000 + 50*10 = 62500 ms.
    reading.setStartTime(Integer.parseInt(time[0]) * 60000 + Integer.parseInt(time[1]) * 1000 + Integer.parseInt(time[2]) * 10);
    reading.splitReading(line.substring(close + 1));
    this.readings.add(reading);
  }

  // "[q]" starts a question, "[o]" adds an option, "[a]" the index of the correct one, "[e]" explains
  private void readQuestionLine(String line)
  {
    if (line.startsWith("[q]"))
    {
      Question question = new Question(line.substring(3));
      question.setOptionCount(0);
      this.questions.add(question);
      return;
    }
    // Every line other than "[q]" belongs to the question started last.
    Question question = (Question)this.questions.get(this.questions.size() - 1);
    if (line.startsWith("[o]"))
    {
      // Options fill in order, and optionCount is the next free slot.
      question.options[question.getOptionCount()] = line.substring(3);
      question.setOptionCount(question.getOptionCount() + 1);
    }
    else if (line.startsWith("[a]"))
      question.answerIndex = Integer.parseInt(line.substring(3));
    else if (line.startsWith("[e]"))
      question.explanation = line.substring(3);
  }

  public final UserProfile[] getPages()
  {
    return this.pages;
  }

  public final String[] getAudioPaths()
  {
    return this.audioPaths;
  }
}
