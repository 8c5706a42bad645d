/*
 * Drives the two-screen personal-information wizard that opens after logging in as 10003, and
 * checks what the stub server stores. The first test fills every field on the first screen, adds
 * one training entry on the second screen and then edits it, and finishes. It then reads back the
 * stored resume and the user's detailsType, and checks that a second login starts no further
 * screen. The second test swaps the save endpoint for DOWN. It checks that a network error is
 * shown, that both screens stay open and that the locally saved details type is not "1".
 */
package com.belbetia.hlqh.activity.personcenter;

import com.belbetia.hlqh.AppTest;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.MainActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.utils.Util;

import org.junit.Test;

import stubserver.State;

import static com.belbetia.hlqh.activity.personcenter.PersonalInformationActivityTest.answer;
import static com.belbetia.hlqh.activity.personcenter.PersonalInformationActivityTest.date;
import static com.belbetia.hlqh.activity.personcenter.PersonalInformationActivityTest.pick;
import static com.belbetia.hlqh.activity.personcenter.PersonalInformationActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WritePersonalInformationTest extends AppTest {

    @Test
    public void newUserFillsTheWizardAndNextLoginGoesStraightToTheMainScreen() throws Exception {
        // The main screen starts the first wizard screen for this account, while the same login at
        // the end of the test starts nothing once the wizard has been saved.
        MainActivity main = login("10003", "pass10003", MainActivity.class);
        WritePersonalInformation1Activity first = next(main, WritePersonalInformation1Activity.class);
        click(first, R.id.rl_work_education);
        pick("本科");
        click(first, R.id.rl_employment_education_graduation_time);
        // The picker is given a full day, but only year and month are stored, giving "2017-06" in
        // the assertions below.
        date(2017, 6, 1);
        type(first, R.id.et_university, "示范大学");
        type(first, R.id.et_major, "电气工程");
        click(first, R.id.rl_highest_academic_qualifications);
        pick("硕士");
        click(first, R.id.rl_highest_academic_qualifications_graduation_time);
        date(2020, 6, 1);
        type(first, R.id.et_university1, "示范理工大学");
        type(first, R.id.et_major1, "电力系统");
        click(first, R.id.rl_professional_and_technical_qualifications);
        pick("初级");
        click(first, R.id.rl_vocational_skills_level);
        pick("高级工");
        type(first, R.id.et_phone, "13700000003");
        click(first, R.id.btn_next_step);

        WritePersonalInformation2Activity second = next(first, WritePersonalInformation2Activity.class);
        click(second, R.id.tv_add);
        TrainingExperienceActivity add = next(second, TrainingExperienceActivity.class);
        type(add, R.id.et_train_company, "电力培训中心");
        click(add, R.id.rl_train_start_time);
        date(2021, 3, 1);
        click(add, R.id.rl_train_finish_time);
        date(2021, 4, 1);
        type(add, R.id.et_content, "继电保护培训");
        click(add, R.id.tv_right);
        // The second screen only lists the entry once it has received the entry screen's result,
        // which answer hands back to it.
        answer(second, add);
        await(() -> texts(second).contains("继电保护培训"));
        // Editing row 0 reopens the entry screen, and the stored list later holds one experience
        // carrying the new content, so an edit replaces the row instead of adding one.
        row(second, 0, R.id.iv_modify).performClick();
        TrainingExperienceActivity edit = next(second, TrainingExperienceActivity.class);
        type(edit, R.id.et_content, "继电保护进阶培训");
        click(edit, R.id.tv_right);
        answer(second, edit);

        click(second, R.id.btn_finish);
        // Both screens close on finish, and the server's detailsType is awaited separately because
        // the save may land after they close.
        await(() -> first.isFinishing() && second.isFinishing());
        await(() -> "1".equals(SERVER.state().userById("u10003").detailsType));
        State.Resume r = SERVER.state().resume("u10003");
        assertEquals("本科", r.employmentDegree);
        assertEquals("2017-06", r.employmentDegreeTime);
        assertEquals("示范大学", r.employmentDegreeSchool);
        assertEquals("电气工程", r.employmentDegreeMajor);
        assertEquals("硕士", r.highestDegree);
        assertEquals("2020-06", r.highestDegreeTime);
        assertEquals("示范理工大学", r.highestDegreeSchool);
        assertEquals("电力系统", r.highestDegreeMajor);
        assertEquals("初级", r.technicalSpecialty);
        assertEquals("高级工", r.skillLevel);
        assertEquals("13700000003", r.phoneNum);
        // The wizard asks for no birthday, so none is stored.
        assertNull(r.birthday);
        assertEquals(1, r.experiences.size());
        assertEquals("继电保护进阶培训", r.experiences.get(0).content);
        // Only year and month of date(2021, 3, 1) survive, as "2021-03".
        assertEquals("2021-03", r.experiences.get(0).startTime);

        MainActivity again = login("10003", "pass10003", MainActivity.class);
        // The condition is already true, and the assertion that follows requires that this second
        // login started no screen at all.
        await(() -> true);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void wizardWhoseSubmitFailsSaysSoAndStaysOpen() throws Exception {
        // The save handler is replaced before login, so the first submit fails even though every
        // field is left empty.
        SERVER.replace("f/resume/userDetails/save", DOWN);
        MainActivity main = login("10003", "pass10003", MainActivity.class);
        WritePersonalInformation1Activity first = next(main, WritePersonalInformation1Activity.class);
        click(first, R.id.btn_next_step);
        WritePersonalInformation2Activity second = next(first, WritePersonalInformation2Activity.class);
        click(second, R.id.btn_finish);
        assertEquals(second.getString(R.string.net_error), awaitToast());
        assertFalse(first.isFinishing() || second.isFinishing());
        // A failed save must not mark the details as done locally, or the wizard would not be
        // shown again.
        assertFalse("1".equals(Util.getString(second, Constants.DETAILS_TYPE)));
    }
}
