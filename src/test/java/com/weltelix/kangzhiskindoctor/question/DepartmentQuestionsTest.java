/*
 * Launches the department's questions tab with the extras its host screen passes and waits for
 * exactly two answered questions. It checks the first row's question, doctor name and title, then
 * checks that tapping the row starts the answers screen with the question id, the question text
 * and the department id.
 */
package com.weltelix.kangzhiskindoctor.question;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.QuestionActivity;
import com.weltelix.kangzhiskindoctor.activity.QuestionComentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A department's answered questions, in the department screen's questions tab. */
public class DepartmentQuestionsTest extends QuestionTestCase {

    @Test
    public void theDepartmentsQuestionsListAndARowOpensItsAnswers() {
        // The extras OfficeActivity passes when it embeds the tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("officeId", "20").putExtra("title_name", (CharSequence) "痤疮");
        QuestionActivity screen = launch(QuestionActivity.class, intent);
        ListView list = (ListView) screen.findViewById(R.id.question_list);
        // Rows are counted without header and footer views, which the list carries; the wait ends
        // only when the list is visible and holds two data rows.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

        // Adapter positions include the headers, so the first data row comes after them; the same
        // number is passed as both position and id to performItemClick.
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("额头很多闭口怎么处理？", ((TextView) row.findViewById(R.id.question_content)).getText().toString());
        assertEquals("王明", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("主任医师", ((TextView) row.findViewById(R.id.tv_doc_position)).getText().toString());

        list.performItemClick(row, first, first);
        Intent answers = nextStarted();
        assertEquals(QuestionComentActivity.class.getName(), answers.getComponent().getClassName());
        // The row's id extra, q102, is the key the answers screen loads with.
        assertEquals("q102", answers.getStringExtra("id"));
        assertEquals("额头很多闭口怎么处理？", answers.getStringExtra("name"));
        assertEquals("20", answers.getStringExtra("officeId"));
    }
}
