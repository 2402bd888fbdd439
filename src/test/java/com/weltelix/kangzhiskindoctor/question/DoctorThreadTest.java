/*
 * Tests the conversation screen between a question's asker and the answering doctor, reached by
 * opening question q101's answers and tapping its single answer. When logged in as the asker, the
 * bottom bar offers text and picture replies, and each reply becomes a new row in the stub
 * server's question_talk table. A visitor who is not logged in sees the doctor-page and call
 * actions instead, and the text action leads to login. The h1000dp qualifier keeps newly added
 * rows inside the drawn part of the list.
 */
package com.weltelix.kangzhiskindoctor.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.CallDoctorActivity;
import com.weltelix.kangzhiskindoctor.activity.DoctorCommentActivtiy;
import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.activity.QuestionComentActivity;
import com.weltelix.kangzhiskindoctor.activity.RaiseQuestionMoreActivity;
import com.weltelix.kangzhiskindoctor.model.Contact;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The thread between the asker and one doctor (on a screen tall enough that a new row is drawn without scrolling). */
@Config(qualifiers = "h1000dp")
public class DoctorThreadTest extends QuestionTestCase {

    /** From the question's answer list, as the app reaches it. */
    private RaiseQuestionMoreActivity openThread() {
        // Reuses QuestionAnswersTest's launcher so the thread is reached with the same extras the
        // answer list passes on.
        QuestionComentActivity answers = QuestionAnswersTest.open("q101");
        ListView list = (ListView) answers.findViewById(R.id.coment_list);
        waitUntil(() -> QuestionAnswersTest.rows(list) == 1);
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        RaiseQuestionMoreActivity thread = follow(RaiseQuestionMoreActivity.class);
        // "回答(3)" marks the thread as loaded: it holds three entries before any follow-up.
        waitUntil(() -> "回答(3)".equals(((TextView) thread.findViewById(R.id.convertion_count)).getText().toString()));
        return thread;
    }

    private static View row(RaiseQuestionMoreActivity thread, int index) {
        ListView list = (ListView) thread.findViewById(R.id.raise_question_more_question_detail_xlistview);
        // Header views take the first adapter positions, so index 0 is the first thread entry.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /**
     * Rows are appended to the stub table, so its last element is the most recently sent message.
     */
    private JSONObject lastTalk() throws Exception {
        JSONArray talk = server.table("question_talk");
        return talk.getJSONObject(talk.length() - 1);
    }

    @Test
    public void theAskerFollowsUpWithTextAndAPicture() throws Exception {
        login("13800000001", "123456");
        RaiseQuestionMoreActivity thread = openThread();
        // For the asker the reply bar (the relativelayout) is shown and the visitor bar (the
        // linearlayout) is hidden; the visitor test checks the reverse.
        assertEquals(View.VISIBLE, thread.findViewById(R.id.raise_question_more_question_dibu_relativelayout).getVisibility());
        assertEquals(View.GONE, thread.findViewById(R.id.raise_question_more_question_dibu_linearlayout).getVisibility());
        View answer = row(thread, 0);
        assertEquals("王明", ((TextView) answer.findViewById(R.id.answer_nickname)).getText().toString());
        assertEquals("主任医师", ((TextView) answer.findViewById(R.id.answer_zhicheng)).getText().toString());
        View followUp = row(thread, 1);
        assertEquals("小禾", ((TextView) followUp.findViewById(R.id.question_nickname)).getText().toString());
        assertEquals("外用药涂了一周还在长，需要换药吗？", ((TextView) followUp.findViewById(R.id.question_content_text)).getText().toString());

        EditText input = (EditText) thread.findViewById(R.id.raise_question_more_text_edittext);
        input.setText("还需要忌口吗？");
        click(thread, R.id.raise_question_more_send_imageview);
        // The count rises to 4 as soon as the message is sent, before any reply from the server.
        assertEquals("回答(4)", ((TextView) thread.findViewById(R.id.convertion_count)).getText().toString());
        // The input is cleared only when the send completes on the main looper, so the wait
        // advances the looper while polling.
        waitWhileDrawing(() -> input.getText().length() == 0);
        assertEquals("还需要忌口吗？", lastTalk().getString("content"));
        // The follow-up is tied to answer a1, the answer handed over from the answers list.
        assertEquals("a1", lastTalk().getString("answer_id"));

        click(thread, R.id.raise_question_more_picture_imageview);
        pickFromGallery(thread, "follow.png");
        // Four rows in question_talk show that the picture message has been stored.
        waitWhileDrawing(() -> server.table("question_talk").length() == 4);
        // A picture is sent as an img tag pointing into the upload folder, not as plain text.
        assertTrue(lastTalk().getString("content").startsWith("<img src=upload/"));
        // The sent mark of the picture row goes once the upload is confirmed.
        waitUntil(() -> {
            // Index 4 is the picture just sent: three loaded entries, the text follow-up, then the
            // picture.
            View pending = row(thread, 4).findViewById(R.id.question_content_issuccess_image);
            return pending.getVisibility() != View.VISIBLE;
        });
    }

    @Test
    public void othersSeeTheDoctorAndCanOpenTheDoctorsPageOrCall() {
        RaiseQuestionMoreActivity thread = openThread();
        assertEquals(View.VISIBLE, thread.findViewById(R.id.raise_question_more_question_dibu_linearlayout).getVisibility());
        assertEquals(View.GONE, thread.findViewById(R.id.raise_question_more_question_dibu_relativelayout).getVisibility());

        // Tapping the doctor's avatar passes a Contact whose phone getter carries the doctor uid
        // d1, whose address getter carries the name, and whose city getter carries 128.
        row(thread, 0).findViewById(R.id.iv_answer_headview).performClick();
        Intent page = nextStarted();
        assertEquals(DoctorCommentActivtiy.class.getName(), page.getComponent().getClassName());
        Contact doctor = (Contact) page.getSerializableExtra("doctor");
        assertEquals("d1", doctor.getPhone());
        assertEquals("王明", doctor.getAddress());
        assertEquals("128", doctor.getCity());

        click(thread, R.id.call_layout);
        Intent call = nextStarted();
        assertEquals(CallDoctorActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("d1", ((Contact) call.getSerializableExtra("doctor")).getPhone());

        // A visitor who is not logged in is sent to login instead of composing a message.
        click(thread, R.id.txt_layout);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
