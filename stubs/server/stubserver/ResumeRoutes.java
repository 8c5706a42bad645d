// Stand-in for the app's backend (the real server is not available), written for this project.
// Resume (personal information) routes: the form, saving it with its experiences, the avatar
// upload and deleting an experience (paths as declared in NetworkService).
package stubserver;

import static stubserver.StubServer.obj;

import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Iterator;

final class ResumeRoutes {

    private ResumeRoutes() {
    }

    static void register(StubServer server) {

        // PersonalInformationActivity: userId; the stored resume, or an empty one for a new user.
        server.route("f/resume/userDetails/form", req -> {
            State.User u = req.self();
            State.Resume r = req.state().resume(u.id);
            return r != null ? r : new State.Resume();
        });

        // submitAllInformation6: the JSON of PersonalInformationBean with its experiences. Upserts
        // the user's resume (the photo stays as uploaded); an experience with an id updates that
        // one, one without gets an id. The user's details then count as filled.
        server.route("f/resume/userDetails/save", req -> {
            State.User u = req.user();
            State.Resume in;
            try {
                in = StubServer.GSON.fromJson(req.bodyString(), State.Resume.class);
            } catch (JsonParseException e) {
                throw new Fail("The body is not a resume in JSON");
            }
            if (in == null) throw new Fail("The body is not a resume in JSON");
            if (in.userId != null && !in.userId.equals(u.id)) throw new Fail("userId does not match the logged-in user");
            State.Resume r = req.state().resume(u.id);
            if (in.experiences == null) in.experiences = new ArrayList<>();
            for (State.Experience e : in.experiences) {
                if (e.id != null && !e.id.isEmpty() && find(r, e.id) == null) {
                    throw new Fail("No such experience: " + e.id);
                }
            }
            if (r == null) {
                r = new State.Resume();
                r.id = State.newId();
                r.userId = u.id;
                req.state().resumes.add(r);
            }
            r.birthday = in.birthday;
            r.sex = in.sex;
            r.politicalStatus = in.politicalStatus;
            r.participateWorkTime = in.participateWorkTime;
            r.workCompany = in.workCompany;
            r.workPost = in.workPost;
            r.employmentDegree = in.employmentDegree;
            r.employmentDegreeTime = in.employmentDegreeTime;
            r.employmentDegreeSchool = in.employmentDegreeSchool;
            r.employmentDegreeMajor = in.employmentDegreeMajor;
            r.highestDegree = in.highestDegree;
            r.highestDegreeTime = in.highestDegreeTime;
            r.highestDegreeSchool = in.highestDegreeSchool;
            r.highestDegreeMajor = in.highestDegreeMajor;
            r.technicalSpecialty = in.technicalSpecialty;
            r.skillLevel = in.skillLevel;
            r.memo = in.memo;
            r.personNo = in.personNo;
            r.phoneNum = in.phoneNum;
            for (State.Experience e : in.experiences) {
                State.Experience stored = e.id == null || e.id.isEmpty() ? null : find(r, e.id);
                if (stored == null) {
                    stored = new State.Experience();
                    stored.id = State.newId();
                    r.experiences.add(stored);
                }
                stored.historyWorkCompany = e.historyWorkCompany;
                stored.startTime = e.startTime;
                stored.endTime = e.endTime;
                stored.content = e.content;
            }
            u.detailsType = "1";
            return null;
        });

        // uploadHeadImage: the picture as multipart part "file", userId in the query. Stores it and
        // points the resume's photoUrl and the user's photo at its path.
        server.route("f/resume/userDetails/changeImage", req -> {
            State.User u = req.self();
            Request.Part file = req.part("file");
            if (file == null || file.data.length == 0) throw new Fail("Missing picture file");
            String path = "photo/" + u.id + "/" + State.newId() + ".jpg";
            req.state().objects.put(path, file.data);
            State.Resume r = req.state().resume(u.id);
            if (r == null) {
                r = new State.Resume();
                r.id = State.newId();
                r.userId = u.id;
                req.state().resumes.add(r);
            }
            r.photoUrl = path;
            u.photo = path;
            return obj("photoUrl", path);
        });

        // deleteExperience: id of one of the user's experiences. The declared path ends in a space,
        // which the app's HTTP client trims before sending.
        server.route("f/resume/userDetailsExperience/detele", req -> {
            State.User u = req.user();
            String id = req.require("id");
            State.Resume r = req.state().resume(u.id);
            if (r != null) {
                for (Iterator<State.Experience> it = r.experiences.iterator(); it.hasNext(); ) {
                    if (id.equals(it.next().id)) {
                        it.remove();
                        return null;
                    }
                }
            }
            throw new Fail("No such experience: " + id);
        });
    }

    private static State.Experience find(State.Resume r, String id) {
        if (r == null) return null;
        for (State.Experience e : r.experiences) if (id.equals(e.id)) return e;
        return null;
    }
}
