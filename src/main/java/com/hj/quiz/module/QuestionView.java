/*
 * Builds one question screen from an inflated layout, fills it from a Question in bind, and reacts
 * to a tap on an option row. The constructor picks a text size from AppConfig.screenWidth and
 * caches the title, the four option rows with their text and mark views, the explanation and the
 * two navigation buttons. bind must run before any tap, because onClick reads the question that
 * bind stores, and bind is also what makes this object the click listener of all four rows. While
 * chosenIndex holds a row index, further taps do nothing. The first tap reveals the right answer,
 * marks a wrong pick and shows the explanation.
 */
package com.hj.quiz.module;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.hj.sljzw.AppConfig;
import com.hj.sljzw.R;
import com.hj.sljzw.util.DrawableUtil;

public final class QuestionView
  implements View.OnClickListener
{
  /**
   * Stays -1 until the first tap on a recognized row. onClick acts only while it is -1.
   */
  int chosenIndex = -1;
  private Context context;
  private TextView titleView;
  private int textSize;
  private View root;
  private Question question;
  /**
   * Indices 0 to 3 are rows A to D, and all three arrays share them, so optionViews[i],
   * optionLayouts[i] and markViews[i] belong to the same row.
   */
  private TextView[] optionViews = new TextView[4];
  private RelativeLayout[] optionLayouts = new RelativeLayout[4];
  private ImageView[] markViews = new ImageView[4];
  private Button nextButton;
  private Button prevButton;
  private TextView explanationView;

  public QuestionView(Context context)
  {
    this.context = context;
    this.root = View.inflate(this.context, R.layout.question_view, null);
    // Widths up to 240 give 9, up to 320 give 16, up to 480 give 18, up to 540 give 21, up to 800
    // give 23, and wider screens give 26. For example, a width of 480 gives 18 for the title,
    // counter and explanation, and 16 for the options.
    if (AppConfig.screenWidth <= 240)
      this.textSize = 9;
    else if (AppConfig.screenWidth <= 320)
      this.textSize = 16;
    else if (AppConfig.screenWidth <= 480)
      this.textSize = 18;
    else if (AppConfig.screenWidth <= 540)
      this.textSize = 21;
    else if (AppConfig.screenWidth <= 800)
      this.textSize = 23;
    else
      this.textSize = 26;
    this.titleView = ((TextView)this.root.findViewById(R.id.question_title));
    this.optionViews[0] = ((TextView)this.root.findViewById(R.id.option_a_text));
    this.optionLayouts[0] = ((RelativeLayout)this.root.findViewById(R.id.option_a_layout));
    this.optionViews[1] = ((TextView)this.root.findViewById(R.id.option_b_text));
    this.optionLayouts[1] = ((RelativeLayout)this.root.findViewById(R.id.option_b_layout));
    this.optionViews[2] = ((TextView)this.root.findViewById(R.id.option_c_text));
    this.optionLayouts[2] = ((RelativeLayout)this.root.findViewById(R.id.option_c_layout));
    this.optionViews[3] = ((TextView)this.root.findViewById(R.id.option_d_text));
    this.optionLayouts[3] = ((RelativeLayout)this.root.findViewById(R.id.option_d_layout));
    this.nextButton = ((Button)this.root.findViewById(R.id.btn_next_question));
    this.prevButton = ((Button)this.root.findViewById(R.id.btn_prev_question));
    this.nextButton.setBackgroundDrawable(DrawableUtil.createSelector(this.context, R.drawable.btn_next_n, R.drawable.btn_next_s));
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(120.0F * AppConfig.scaleX), (int)(40.0F * AppConfig.scaleY));
    layoutParams.topMargin = ((int)(20.0F * AppConfig.scaleY));
    layoutParams.rightMargin = ((int)(5.0F * AppConfig.scaleX));
    layoutParams.addRule(RelativeLayout.BELOW, this.optionLayouts[3].getId());
    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, this.optionLayouts[3].getId());
    this.markViews[0] = ((ImageView)this.root.findViewById(R.id.option_a_mark));
    this.markViews[1] = ((ImageView)this.root.findViewById(R.id.option_b_mark));
    this.markViews[2] = ((ImageView)this.root.findViewById(R.id.option_c_mark));
    this.markViews[3] = ((ImageView)this.root.findViewById(R.id.option_d_mark));
    this.explanationView = ((TextView)this.root.findViewById(R.id.question_explanation));
  }

  // "[br]" becomes a line break, text between "[u]" and "[/u]" is underlined
  private static SpannableString format(String text)
  {
    int underlineCount = 0;
    while (text.indexOf("[br]") != -1)
      text = text.replace("[br]", "\n");
    // Tags are stripped from the displayed copy, but start and end below are measured in text,
    // which still holds them. For "a[u]bc[/u]d[u]e[/u]" the display is "abcde". The first pair
    // gives start 1 and end 6, so the span runs 1 to 3 ("bc"). The second gives start 11 and end
    // 15, so with one earlier pair the span runs 4 to 5 ("e").
    SpannableString spannable = new SpannableString(text.replace("[u]", "").replace("[/u]", ""));
    int from = 0;
    while (true)
    {
      int start = text.indexOf("[u]", from);
      if (start == -1)
        break;
      // A "[u]" with no "[/u]" after it ends the scan, so neither it nor any later pair gets a
      // span, although its tag is already gone from the display.
      int end = text.indexOf("[/u]", start + 3);
      if (end == -1)
        break;
      ++underlineCount;
      if (underlineCount == 1)
      {
        spannable.setSpan(new UnderlineSpan(), start, end - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      else
      {
        // shift the positions by the seven tag characters ("[u]" and "[/u]") of each earlier span
        int spanStart = start - (underlineCount - 1) * 7;
        spannable.setSpan(new UnderlineSpan(), spanStart, end - (underlineCount - 1) * 7 - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      // Resumes three characters past the start of the closing tag, which is beyond this pair's
      // opening tag, so the next search finds only later pairs.
      from = end + 3;
    }
    return spannable;
  }

  public final View getView()
  {
    return this.root;
  }

  public final void bind(Question question, int position, int total)
  {
    this.question = question;
    // Runs of four dashes collapse to one dash first, then runs of three do.
    String text = this.question.getTitle().replace("----", "-").replace("---", "-");
    // indexOf returns -1 when there is no "--", and that also passes this check. In a title of at
    // least six characters, every "--" after the first six gets a line break before it. For
    // example, "abc--def--g" keeps "abc--d" and becomes "abc--def\n--g".
    if (text.indexOf("--") < 6 && text.length() >= 6)
      text = text.substring(0, 6) + text.substring(6).replace("--", "\n--");
    // position + 1 is added as a number before the string join, so position 4 shows "5." before
    // the title.
    this.titleView.setText(format(position + 1 + "." + text));
    this.titleView.setTextSize(this.textSize);
    // Precondition: the count must be at most 4, the number of cached rows.
    int count = this.question.getOptionCount();
    for (int index = 0; index < count; ++index)
    {
      this.optionViews[index].setText(format(this.question.getOption(index)));
      this.optionViews[index].setTextSize(this.textSize - 2);
    }
    // Unused rows become INVISIBLE. They keep their layout space, so the rows below them do
    // not shift.
    while (count < 4)
    {
      this.optionLayouts[count].setVisibility(View.INVISIBLE);
      ++count;
    }
    String explanation = this.question.getExplanation();
    // When "[br]" is present, doubled tags become single ones and each turns into a line break.
    // Otherwise a line break follows every full-width semicolon. Unlike the title and options,
    // this text does not pass through format.
    if (explanation.indexOf("[br]") != -1)
      explanation = explanation.replace("[br][br]", "[br]").replace("[br]", "\n");
    else
      explanation = explanation.replace("；", "；\n");
    this.explanationView.setTextSize(this.textSize);
    this.explanationView.setText(explanation + "\n\n");
    // The first question hides Previous and the last hides Next. With total 1, both are hidden.
    if (position == 0)
      this.prevButton.setVisibility(View.INVISIBLE);
    if (position == total - 1)
      this.nextButton.setVisibility(View.INVISIBLE);
    this.optionLayouts[0].setOnClickListener(this);
    this.optionLayouts[1].setOnClickListener(this);
    this.optionLayouts[2].setOnClickListener(this);
    this.optionLayouts[3].setOnClickListener(this);
    // The counter view is looked up on each bind instead of being cached. Position 2 of 10 shows
    // "3 / 10", bold italic over its whole length.
    TextView counterView = (TextView)this.root.findViewById(R.id.question_counter);
    SpannableString counterText = new SpannableString(position + 1 + " / " + total);
    counterText.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, counterText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    counterView.setText(counterText);
    counterView.setTextSize(this.textSize);
  }

  /**
   * This class sets no click listener on either navigation button. Callers attach their own
   * through these getters.
   */
  public final Button getNextButton()
  {
    return this.nextButton;
  }

  public final Button getPrevButton()
  {
    return this.prevButton;
  }

  /**
   * The tapped row gets the chosen background, and its id sets chosenIndex. Then the scroll view
   * moves down a third of the screen height, and the right row's mark gets the answer drawable and
   * is shown. For a wrong pick, the chosen row's mark is shown too, with the background it already
   * has. Finally the explanation becomes visible.
   */
  @Override
  public final void onClick(View view)
  {
    if (this.chosenIndex == -1)
    {
      view.setBackgroundResource(R.drawable.option_chosen);
      switch (view.getId())
      {
      case R.id.option_a_layout:
        this.chosenIndex = 0;
        break;
      case R.id.option_b_layout:
        this.chosenIndex = 1;
        break;
      case R.id.option_c_layout:
        this.chosenIndex = 2;
        break;
      case R.id.option_d_layout:
        this.chosenIndex = 3;
        break;
      default:
        break;
      }
      ((ScrollView)this.root.findViewById(R.id.question_scroll)).scrollBy(0, AppConfig.screenHeight / 3);
      // Precondition: getAnswerIndex must be 0 to 3 here, because its -1 default would index
      // outside markViews.
      this.markViews[this.question.getAnswerIndex()].setBackgroundResource(R.drawable.answer_mark);
      this.markViews[this.question.getAnswerIndex()].setVisibility(View.VISIBLE);
      if (!this.question.isAnswer(this.chosenIndex))
        this.markViews[this.chosenIndex].setVisibility(View.VISIBLE);
      this.explanationView.setVisibility(View.VISIBLE);
      this.root.invalidate();
    }
  }
}
