/*
 * A profile record of personal, work and education text fields plus a list of ExperienceResponse,
 * which Android can pass between components through a Parcel. writeToParcel writes the 22 String
 * fields one after another, and the protected constructor, reached through CREATOR, reads them
 * back in the same order. Everything else is plain getters and setters that store and return
 * values as given.
 */
package com.belbetia.hlqh.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PersonalInformationBean implements Parcelable {

    private String id;
    private String userId;
    private String photoUrl;
    private String birthday;
    private String sex;
    private String politicalStatus;
    private String participateWorkTime;
    private String workCompany;
    private String workPost;
    private String employmentDegree;
    private String employmentDegreeTime;
    private String employmentDegreeSchool;
    private String employmentDegreeMajor;
    private String highestDegree;
    private String highestDegreeTime;
    private String highestDegreeSchool;
    private String highestDegreeMajor;
    private String technicalSpecialty;
    private String skillLevel;
    private String memo;
    private String personNo;
    private String phoneNum;
    /**
     * Held by reference: the setter stores the caller's list and the getter hands back that same
     * object.
     */
    private List<ExperienceResponse> experiences;

    /**
     * Leaves every field null; callers fill it in through the setters.
     */
    public PersonalInformationBean() {
    }

    /**
     * Parcel values carry no field names and are read back by position. Each readString here must
     * line up one to one with the writeString calls in writeToParcel. If a field is added, removed
     * or moved on only one side, every later field shifts, for example phoneNum would get
     * personNo's text.
     */
    protected PersonalInformationBean(Parcel in) {
        id = in.readString();
        userId = in.readString();
        photoUrl = in.readString();
        birthday = in.readString();
        sex = in.readString();
        politicalStatus = in.readString();
        participateWorkTime = in.readString();
        workCompany = in.readString();
        workPost = in.readString();
        employmentDegree = in.readString();
        employmentDegreeTime = in.readString();
        employmentDegreeSchool = in.readString();
        employmentDegreeMajor = in.readString();
        highestDegree = in.readString();
        highestDegreeTime = in.readString();
        highestDegreeSchool = in.readString();
        highestDegreeMajor = in.readString();
        technicalSpecialty = in.readString();
        skillLevel = in.readString();
        memo = in.readString();
        personNo = in.readString();
        phoneNum = in.readString();
    }

    /**
     * Android uses this static CREATOR field to rebuild instances from a Parcel; it must stay
     * public, static and named CREATOR to be found.
     */
    public static final Creator<PersonalInformationBean> CREATOR = new Creator<PersonalInformationBean>() {
        @Override
        public PersonalInformationBean createFromParcel(Parcel in) {
            return new PersonalInformationBean(in);
        }

        @Override
        public PersonalInformationBean[] newArray(int size) {
            return new PersonalInformationBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public String getParticipateWorkTime() {
        return participateWorkTime;
    }

    public void setParticipateWorkTime(String participateWorkTime) {
        this.participateWorkTime = participateWorkTime;
    }

    public String getWorkCompany() {
        return workCompany;
    }

    public void setWorkCompany(String workCompany) {
        this.workCompany = workCompany;
    }

    public String getWorkPost() {
        return workPost;
    }

    public void setWorkPost(String workPost) {
        this.workPost = workPost;
    }

    public String getEmploymentDegree() {
        return employmentDegree;
    }

    public void setEmploymentDegree(String employmentDegree) {
        this.employmentDegree = employmentDegree;
    }

    public String getEmploymentDegreeTime() {
        return employmentDegreeTime;
    }

    public void setEmploymentDegreeTime(String employmentDegreeTime) {
        this.employmentDegreeTime = employmentDegreeTime;
    }

    public String getEmploymentDegreeSchool() {
        return employmentDegreeSchool;
    }

    public void setEmploymentDegreeSchool(String employmentDegreeSchool) {
        this.employmentDegreeSchool = employmentDegreeSchool;
    }

    public String getEmploymentDegreeMajor() {
        return employmentDegreeMajor;
    }

    public void setEmploymentDegreeMajor(String employmentDegreeMajor) {
        this.employmentDegreeMajor = employmentDegreeMajor;
    }

    public String getHighestDegree() {
        return highestDegree;
    }

    public void setHighestDegree(String highestDegree) {
        this.highestDegree = highestDegree;
    }

    public String getHighestDegreeTime() {
        return highestDegreeTime;
    }

    public void setHighestDegreeTime(String highestDegreeTime) {
        this.highestDegreeTime = highestDegreeTime;
    }

    public String getHighestDegreeSchool() {
        return highestDegreeSchool;
    }

    public void setHighestDegreeSchool(String highestDegreeSchool) {
        this.highestDegreeSchool = highestDegreeSchool;
    }

    public String getHighestDegreeMajor() {
        return highestDegreeMajor;
    }

    public void setHighestDegreeMajor(String highestDegreeMajor) {
        this.highestDegreeMajor = highestDegreeMajor;
    }

    public String getTechnicalSpecialty() {
        return technicalSpecialty;
    }

    public void setTechnicalSpecialty(String technicalSpecialty) {
        this.technicalSpecialty = technicalSpecialty;
    }

    public String getSkillLevel() {
        return skillLevel;
    }

    public void setSkillLevel(String skillLevel) {
        this.skillLevel = skillLevel;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPersonNo() {
        return personNo;
    }

    public void setPersonNo(String personNo) {
        this.personNo = personNo;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this bean's
     * list.
     */
    public List<ExperienceResponse> getExperiences() {
        return experiences;
    }

    public void setExperiences(List<ExperienceResponse> experiences) {
        this.experiences = experiences;
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors; only
     * strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is not used. writeString accepts null, and readString returns null in
     * that slot, so unset fields survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(userId);
        parcel.writeString(photoUrl);
        parcel.writeString(birthday);
        parcel.writeString(sex);
        parcel.writeString(politicalStatus);
        parcel.writeString(participateWorkTime);
        parcel.writeString(workCompany);
        parcel.writeString(workPost);
        parcel.writeString(employmentDegree);
        parcel.writeString(employmentDegreeTime);
        parcel.writeString(employmentDegreeSchool);
        parcel.writeString(employmentDegreeMajor);
        parcel.writeString(highestDegree);
        parcel.writeString(highestDegreeTime);
        parcel.writeString(highestDegreeSchool);
        parcel.writeString(highestDegreeMajor);
        parcel.writeString(technicalSpecialty);
        parcel.writeString(skillLevel);
        parcel.writeString(memo);
        parcel.writeString(personNo);
        // The last value written, so it must also be the last value read in the Parcel
        // constructor.
        parcel.writeString(phoneNum);
    }
}
