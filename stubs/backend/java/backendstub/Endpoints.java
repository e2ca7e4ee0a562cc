// Stand-in for the app's PHP backend (not available): a small working replacement. This file answers each backend path the app calls (/app/mobile/*.php) from the in-memory Model, with the JSON keys the app's beans read.
package backendstub;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backendstub.Model.*;

/** One method per backend path. Every answer is a Map / List that Gson turns into the JSON the app reads. */
final class Endpoints {

    /** One HTTP request: query and form fields merged (form wins), the raw body. */
    static final class Req {
        String method = "GET", body = "";
        final Map<String, String> params = new LinkedHashMap<>();

        String p(String name) { return nz(params.get(name)).trim(); }
    }

    private final Model m;
    private final String base;
    private final Gson gson = new Gson();

    Endpoints(Model model, String baseUrl) { m = model; base = baseUrl; }

    /** Dispatch by path; null = unknown path (404). */
    Object handle(String path, Req r) {
        switch (path) {
            case "/app/mobile/get_city.php": return getCity();
            case "/app/mobile/login_web.php": return login(r);
            case "/app/mobile/sign_up_web.php": return signUpWeb(r);
            case "/app/mobile/sign_up_fb.php": return signUpFb(r);
            case "/app/mobile/sign_up_mob.php": return mobile(r, true);
            case "/app/mobile/check_mobile.php": return mobile(r, false);
            case "/app/mobile/otp.php": return otp(r);
            case "/app/mobile/forgot.php": return forgot(r);
            case "/app/mobile/change_pass.php": return changePass(r);
            case "/app/mobile/profile_web.php": return profile(r);
            case "/app/mobile/gcm_id_register.php": return gcm(r);
            case "/app/mobile/get_category.php": return categories();
            case "/app/mobile/selection.php": return selections(r);
            case "/app/mobile/get_area.php": return areas(r);
            case "/app/mobile/get_class.php": return getClass(r);
            case "/app/mobile/class_full_det.php": return classDetails(r);
            case "/app/mobile/business_list.php": return businessList(r);
            case "/app/mobile/business_venue_class.php": return businessVenues(r);
            case "/app/mobile/res_class.php": return reserve(r);
            case "/app/mobile/can_class.php": return cancel(r);
            case "/app/mobile/my_class.php": return myClasses(r);
            case "/app/mobile/review_class.php": return rate(r);
            case "/app/mobile/get_review_all_class.php": return reviews(r);
            case "/app/mobile/get_inbox.php": return inbox(r);
            case "/app/mobile/faq.php": return faq();
            case "/app/mobile/contact_us.php": return contact(r);
            case "/app/mobile/get_refer_details.php": return refer(r);
            case "/app/mobile/get_subscription_1.php": return subscriptions(r);
            case "/app/mobile/get_user_plan.php": return userPlan(r);
            case "/app/mobile/temp_plan_add.php": return planAdd(r);
            case "/app/mobile/temp_coupon.php": return coupon(r);
            case "/app/mobile/temp_wallet.php": return wallet(r);
            case "/app/mobile/zero_payment.php": return zeroPayment(r);
            default: return null;
        }
    }

    // ================================================================= helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    static Map<String, Object> ok(String msg) { return obj("succ", "1", "msg", msg); }

    static Map<String, Object> fail(String msg) { return obj("succ", "0", "msg", msg); }

    static List<Object> failArray(String msg) {
        List<Object> l = new ArrayList<>();
        l.add(fail(msg));
        return l;
    }

    /** Seed image paths are relative ("/images/x.png"); answers carry them absolute. */
    String url(String path) {
        if (isEmpty(path)) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return base + (path.startsWith("/") ? "" : "/") + path;
    }

    /** The app's "class images" format: one folder URL ending in the folder name, then comma-separated names. */
    String imageList(List<String> names) {
        if (names == null || names.isEmpty()) return "";
        return base + "/images/class images" + String.join(",", names);
    }

    String areaName(Venue v) {
        Area a = m.areas.get(v.area);
        return a == null ? "" : a.name;
    }

    String cityName(String id) {
        City c = m.cities.get(id);
        return c == null ? "" : c.name;
    }

    List<Object> errMsgs() {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, String> e : m.errMsgs.entrySet()) l.add(obj("msg_id", e.getKey(), "msg_con", e.getValue()));
        return l;
    }

    /** Filters shared by get_class, business_list and business_venue_class. */
    static final class Filter {
        String city, cat, venue, selection;
        List<String> areas, levels, types;
        String gender;
        int from = -1, to = -1;
        boolean communityVisible;   // false = never show class_type 3
        User user;
    }

    Filter filter(Req r, String dateParam) {
        Filter f = new Filter();
        f.city = r.p("city");
        f.cat = r.p("cat");
        f.venue = r.p("venue_id");
        f.selection = r.p("selection_cat");
        f.areas = csv(r.p("area"));
        f.levels = csv(r.p("int_level"));
        f.types = csv(r.p("class_type"));
        f.gender = r.p("gender");
        f.from = minutes(r.p("time1"));
        f.to = minutes(r.p("time2"));
        if (f.to == 23 * 60 + 59) f.to = 24 * 60;
        f.user = m.user(r.p("user_id"));
        return f;
    }

    boolean classMatches(Klass k, Filter f) {
        Venue v = m.venues.get(k.venue);
        if (!isEmpty(f.city) && !v.city.equals(f.city)) return false;
        if (!isEmpty(f.cat) && !k.cat.equals(f.cat)) return false;
        if (!isEmpty(f.venue) && !v.id.equals(f.venue)) return false;
        if (!f.types.isEmpty() && !f.types.contains(k.type)) return false;
        if (!f.areas.isEmpty() && !f.areas.contains(v.area)) return false;
        // Gender filter: "1" male-only classes, "2" female-only classes, "3"/"" no restriction.
        if ((f.gender.equals("1") || f.gender.equals("2")) && !String.valueOf(k.gender).equals(f.gender)) return false;
        // Intensity: a class for all levels ("4") matches every chosen level.
        if (!f.levels.isEmpty() && !f.levels.contains(k.int_level) && !"4".equals(k.int_level)) return false;
        if (!isEmpty(f.selection)) {
            Selection sel = null;
            for (Selection s : m.seed.selections) if (s.id.equals(f.selection)) sel = s;
            if (sel == null || !sel.classes.contains(k.id)) return false;
        }
        if ("3".equals(k.type) && !(f.communityVisible && f.user != null && m.inCommunity(f.user.id, k.community))) return false;
        return true;
    }

    /** The class's schedules that fall on this date inside the time window, ordered by time. */
    List<Schedule> schedulesOn(Klass k, LocalDate date, Filter f) {
        List<Schedule> out = new ArrayList<>();
        int dow = date.getDayOfWeek().getValue();
        for (Schedule s : k.schedules) {
            if (s.day != dow || capacity(s) <= 0) continue;
            int t = minutes(s.time);
            if (f.from >= 0 && t < f.from) continue;
            if (f.to >= 0 && t > f.to) continue;
            out.add(s);
        }
        Collections.sort(out, new Comparator<Schedule>() {
            public int compare(Schedule a, Schedule b) { return a.time.compareTo(b.time); }
        });
        return out;
    }

    static String label(LocalDateTime t) { return t.format(LABEL_TIME); }

    // ================================================================= account

    Object getCity() {
        List<Object> l = new ArrayList<>();
        for (City c : m.cities.values())
            l.add(obj("succ", "1", "city_id", c.id, "city_name", c.name, "city_status", c.status));
        return l;
    }

    Object login(Req r) {
        String email = r.p("email"), pass = r.p("pass"), st = r.p("st");
        if (isEmpty(email) || isEmpty(pass)) return obj("succ", "0", "msg", "Please enter your email and password.");
        User u;
        if (st.equalsIgnoreCase("fb")) {
            u = null;
            for (User x : m.users.values()) if (pass.equals(x.fb_id)) u = x;
            if (u == null) u = m.userByEmail(email);
            if (u == null) u = m.newUser("", "", email);   // first Facebook login creates the account (status 0)
            u.fb_id = pass;
        } else {
            u = m.userByEmail(email);
            if (u == null || !m.checkPassword(u, pass)) return obj("succ", "0", "msg", "Invalid email or password");
        }
        return obj("succ", "1", "msg", "Login successful.",
                "person_id_fk", u.id,
                "user_status", u.user_status,
                "mob_no", u.phone_verified ? u.phone : "",
                "otp", u.phone_verified ? "1" : "0",
                "comm_status", m.inAnyCommunity(u.id) ? "1" : "0");
    }

    Object signUpWeb(Req r) {
        String fn = r.p("fn"), ln = r.p("ln"), em = r.p("em"), pass = r.p("pass"), gender = r.p("gender");
        if (fn.isEmpty()) return fail("Please enter your first name.");
        if (!em.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Please enter a valid email id.");
        if (pass.length() < 6) return fail("The password must be at least 6 characters.");
        if (m.userByEmail(em) != null) return fail("Email already registered");
        User u = m.newUser(fn, ln, em);
        u.gender = gender.equals("1") || gender.equals("2") ? gender : "";
        m.setPassword(u, pass);
        return obj("succ", "1", "msg", "You have signed up successfully.", "user_id_pk", u.id, "user_status", u.user_status);
    }

    Object signUpFb(Req r) {
        String email = r.p("email"), fbid = r.p("fbid");
        if (fbid.isEmpty()) return fail("Facebook sign up failed. Please try again.");
        User u = null;
        for (User x : m.users.values()) if (fbid.equals(x.fb_id)) u = x;
        if (u == null) u = m.userByEmail(email);
        if (u == null) {
            if (!email.contains("@")) return fail("We couldn't get your email id from Facebook.");
            u = m.newUser(r.p("first_name"), r.p("last_name"), email);
            String g = r.p("gender").toLowerCase(Locale.ENGLISH);
            u.gender = g.equals("male") ? "1" : g.equals("female") ? "2" : "";
            try {
                u.dob = LocalDate.parse(r.p("dob"), DateTimeFormatter.ofPattern("MM/dd/yyyy")).format(DATE);
            } catch (RuntimeException e) { u.dob = ""; }
            u.photo = r.p("image");
        }
        u.fb_id = fbid;
        return obj("succ", "1", "msg", "You have signed up successfully.", "user_id_pk", u.id, "user_status", u.user_status);
    }

    /** sign_up_mob (with referral code) and check_mobile: validate the number and send an OTP. */
    Object mobile(Req r, boolean withReferral) {
        User u = m.user(r.p("user_id"));
        if (u == null) return fail("Please sign up or log in first.");
        String ph = phone(r.p("phone_no"));
        if (ph == null) return fail("Please enter a valid 10 digit mobile number.");
        User owner = m.userByVerifiedPhone(ph);
        if (owner != null && owner != u) return fail("This mobile number is already registered with another account.");
        if (withReferral && !isEmpty(r.p("ref_code"))) {
            User ref = m.userByRefCode(r.p("ref_code"));
            if (ref == null) return fail("Invalid referral code");
            if (ref == u) return fail("You can't use your own referral code.");
            if (!u.referralApplied) u.pendingReferrer = ref.id;
        }
        m.issueOtp(u, ph);
        return obj("succ", "1", "msg", "An OTP has been sent to your mobile number.", "user_id_pk", u.id, "user_status", u.user_status);
    }

    Object otp(Req r) {
        User u = m.user(r.p("user_id"));
        if (u == null) return fail("Please sign up or log in first.");
        Otp o = m.otps.get(u.id);
        String ph = phone(r.p("mob_no"));
        if (o == null) return fail("Please request an OTP first.");
        if (o.expires.isBefore(LocalDateTime.now())) return fail("OTP expired. Please request a new one.");
        if (!o.code.equals(r.p("otp")) || (ph != null && !ph.equals(o.phone))) return fail("Invalid OTP");
        User owner = m.userByVerifiedPhone(o.phone);
        if (owner != null && owner != u) return fail("This mobile number is already registered with another account.");
        m.otps.remove(u.id);
        u.phone = o.phone;
        u.phone_verified = true;
        u.user_status = "1";
        if (u.pendingReferrer != null && !u.referralApplied) {
            User ref = m.user(u.pendingReferrer);
            Refer t = m.seed.refer;
            u.referralApplied = true;
            u.pendingReferrer = null;
            boolean firstFriend = !ref.referrerCredited;   // the referrer is credited for the first friend only
            ref.referrerCredited = true;
            m.credit(u.id, money(t.cam_price));
            if (firstFriend) m.credit(ref.id, money(t.txn_price));
            m.addInbox(u.id, "Gym classes", "Referral credit",
                    "Rs. " + t.cam_price + " credit has been added to your wallet for joining with a referral code.", "", null);
            m.addInbox(ref.id, "Gym classes", "Referral credit", u.fullName() + " joined with your referral code."
                    + (firstFriend ? " Rs. " + t.txn_price + " credit has been added to your wallet." : ""), "", null);
        }
        return obj("succ", "1", "msg", "Your mobile number has been verified.", "user_id_pk", u.id, "user_status", "1");
    }

    Object forgot(Req r) {
        User u = m.userByEmail(r.p("email_id"));
        if (u == null) return fail("Email id not registered");
        String temp = "temp" + (100000 + m.random.nextInt(900000));
        m.setPassword(u, temp);
        m.mail(u.email, "Your password", "Your temporary password is " + temp + ". Please log in and change it.");
        return ok("A temporary password has been sent to your email id.");
    }

    Object changePass(Req r) {
        User u = m.user(r.p("user_id"));
        if (u == null) return fail("Please log in first.");
        if (!m.checkPassword(u, r.p("old_password"))) return fail("Your old password is incorrect.");
        String np = r.p("new_password");
        if (np.length() < 6) return fail("The new password must be at least 6 characters.");
        if (!np.equals(r.p("conf_password"))) return fail("The new password and its confirmation do not match.");
        m.setPassword(u, np);
        return ok("Your password has been changed.");
    }

    Map<String, Object> profileOf(User u, String msg, String phone) {
        String photo = u.photoBytes != null ? base + "/images/users/" + u.id + ".jpg" : url(u.photo);
        return obj("succ", "1", "msg", msg, "first_name", u.first_name, "last_name", u.last_name, "email_id", u.email,
                "gender", u.gender, "dob", u.dob, "phone", phone, "photo", photo);
    }

    Object profile(Req r) {
        User u = m.user(r.p("id"));
        if (u == null) return fail("User not found.");
        if (!r.p("ser").equals("up")) return profileOf(u, "", u.phone_verified ? u.phone : "");
        String fn = r.p("fn"), ln = r.p("ln"), gender = r.p("gender"), dob = r.p("dob");
        if (fn.isEmpty()) return fail("Please enter your name.");
        String ph = phone(r.p("ph"));
        if (ph == null) return fail("Please enter a valid 10 digit mobile number.");
        if (!dob.isEmpty() && parseDate(dob) == null) return fail("Please enter a valid date of birth.");
        boolean newPhone = !(u.phone_verified && ph.equals(u.phone));
        if (newPhone) {
            User owner = m.userByVerifiedPhone(ph);
            if (owner != null && owner != u) return fail("This mobile number is already registered with another account.");
        }
        u.first_name = fn;
        u.last_name = ln;
        if (gender.equals("1") || gender.equals("2")) u.gender = gender;
        u.dob = dob;
        String image = r.p("image");
        if (!image.isEmpty()) {
            try {
                u.photoBytes = Base64.getMimeDecoder().decode(image);
            } catch (IllegalArgumentException e) {
                return fail("The photo could not be read.");
            }
        }
        // A new number stays unverified (the old one remains) until otp.php confirms it.
        if (newPhone) m.issueOtp(u, ph);
        return profileOf(u, newPhone ? "Your profile has been updated. Please verify your new mobile number with the OTP sent to it."
                : "Your profile has been updated.", ph);
    }

    Object gcm(Req r) {
        if (r.p("reg_id").isEmpty()) return fail("No token.");
        m.gcmTokens.put(r.p("user_id"), r.p("reg_id"));
        return ok("Device registered.");
    }

    // ================================================================= browsing

    Object categories() {
        List<Object> l = new ArrayList<>();
        for (Category c : m.seed.categories) l.add(obj("succ", "1", "cat_id", c.id, "cat_name", c.name));
        return l;
    }

    Object selections(Req r) {
        List<Object> data = new ArrayList<>();
        for (Selection s : m.seed.selections)
            if (s.city.equals(r.p("city"))) data.add(obj("cat_id", s.id, "cat_name", s.name, "cat_pic", url(s.pic)));
        if (data.isEmpty()) return obj("succ", "0", "msg", "No selections found.", "data", data);
        return obj("succ", "1", "msg", "", "data", data);
    }

    Object areas(Req r) {
        List<Object> l = new ArrayList<>();
        for (Area a : m.areas.values())
            if (a.city.equals(r.p("city"))) l.add(obj("succ", "1", "area_id_pk", a.id, "area_name", a.name));
        if (l.isEmpty()) l.add(obj("succ", "0", "area_id_pk", "-1", "area_name", "-1"));
        return l;
    }

    Map<String, Object> schdItem(Schedule s, long week, User u) {
        LocalDateTime at = occursAt(s, week);
        int left = m.remaining(s, week);
        return obj("schd_id", s.id, "week_no", String.valueOf(week), "schd_date", at.format(DATE_TIME),
                "schd_other_time", label(at), "slot", String.valueOf(left),
                "is_reserved", u != null && m.booking(u.id, s, week) != null ? "1" : "0",
                "last_class_res_status", m.resStatus(u, s, week));
    }

    Object getClass(Req r) {
        Filter f = filter(r, "tod_date");
        f.communityVisible = true;
        LocalDate date = parseDate(r.p("tod_date"));
        if (date == null) date = LocalDate.now();
        if (f.types.size() == 1 && f.types.get(0).equals("3") && (f.user == null || !m.inAnyCommunity(f.user.id)))
            return obj("succ", "2", "msg", "You are not a member of any community yet.", "data", new ArrayList<>(), "err_msg", errMsgs());
        long week = weekNo(date);
        final List<Object[]> found = new ArrayList<>();   // {first time, item}
        for (Klass k : m.classes.values()) {
            if (!classMatches(k, f)) continue;
            List<Schedule> ss = schedulesOn(k, date, f);
            if (ss.isEmpty()) continue;
            Venue v = m.venues.get(k.venue);
            List<Object> schd = new ArrayList<>();
            for (Schedule s : ss) schd.add(schdItem(s, week, f.user));
            found.add(new Object[]{ss.get(0).time + k.name, obj("class_id", k.id, "class_name", k.name,
                    "business_name", m.businesses.get(v.business).name, "area", areaName(v), "photo", url(k.photo),
                    "class_gender", k.gender, "lat", v.lat, "lng", v.lng, "schd", schd)});
        }
        if (found.isEmpty()) return obj("succ", "0", "msg", "No classes found.", "data", new ArrayList<>(), "err_msg", errMsgs());
        Collections.sort(found, new Comparator<Object[]>() {
            public int compare(Object[] a, Object[] b) { return ((String) a[0]).compareTo((String) b[0]); }
        });
        List<Object> data = new ArrayList<>();
        for (Object[] o : found) data.add(o[1]);
        return obj("succ", "1", "msg", "", "data", data, "err_msg", errMsgs());
    }

    Object classDetails(Req r) {
        User u = m.user(r.p("user_id"));
        Schedule s = m.schedules.get(r.p("schd_id"));
        Klass k = m.classes.get(r.p("class_id"));
        if (s == null && k != null && !k.schedules.isEmpty()) s = k.schedules.get(0);
        if (s == null) {
            Map<String, Object> empty = obj("succ", "0", "msg", "Class not found.", "class_id", r.p("class_id"),
                    "class_name", "", "is_researved", "0", "is_attend", "0", "is_rated", "0", "rem_slot", "0",
                    "schd_date", LocalDateTime.now().withNano(0).format(DATE_TIME), "other_timing", new ArrayList<>());
            empty.put("what_to_bring", obj("what_to_bring_succ", "0", "what_to_bring_data", new ArrayList<>()));
            empty.put("facilities", obj("facility_succ", "0", "facility_data", new ArrayList<>()));
            return empty;
        }
        k = s.klass;
        long week = parseLong(r.p("week_no"), Long.MIN_VALUE);
        if (week == Long.MIN_VALUE) {   // no week given: the next occurrence that has not started
            week = weekNo(LocalDate.now());
            if (occursAt(s, week).isBefore(LocalDateTime.now())) week++;
        }
        Venue v = m.venues.get(k.venue);
        LocalDateTime at = occursAt(s, week);
        Reservation mine = u == null ? null : m.booking(u.id, s, week);
        boolean rated = false;
        List<Review> rs = new ArrayList<>();
        for (Review rv : m.reviews) if (rv.klass.equals(k.id)) { rs.add(rv); if (u != null && rv.user.equals(u.id)) rated = true; }
        double sum = 0;
        for (Review rv : rs) sum += Double.parseDouble(rv.rating);
        String avg = rs.isEmpty() ? "" : String.valueOf(Math.round(sum / rs.size() * 10) / 10.0);

        List<Object> others = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (Schedule o : k.schedules) {   // other timings of the same class in the same week (same week_no)
            if (o == s || capacity(o) <= 0) continue;
            LocalDateTime oat = occursAt(o, week);
            if (oat.isBefore(now)) continue;
            others.add(new Object[]{oat, obj("other_schd_id_pk", o.id, "other_schd_date", oat.format(DATE_TIME),
                    "other_schd_time", label(oat),
                    "other_rem_slot", String.valueOf(m.remaining(o, week)),
                    "other_is_researved", u != null && m.booking(u.id, o, week) != null ? "1" : "0",
                    "last_class_res_status", m.resStatus(u, o, week))});
        }
        Collections.sort(others, new Comparator<Object>() {
            public int compare(Object a, Object b) { return ((LocalDateTime) ((Object[]) a)[0]).compareTo((LocalDateTime) ((Object[]) b)[0]); }
        });
        for (int i = 0; i < others.size(); i++) others.set(i, ((Object[]) others.get(i))[1]);

        List<Object> bring = new ArrayList<>();
        for (Bring b : k.bring) bring.add(obj("name", b.name, "what_image", url(b.image)));
        List<Object> fac = new ArrayList<>();
        for (Facility fc : v.facilities) fac.add(obj("facility_name", fc.name, "facility_image", url(fc.image)));
        Map<String, Object> o = obj("succ", "1", "msg", "", "class_id", k.id,
                "class_name", k.name, "class_activity_name", k.activity, "schd_date", at.format(DATE_TIME),
                "class_duration", String.valueOf(k.duration), "rem_slot", String.valueOf(m.remaining(s, week)),
                "is_researved", mine != null ? "1" : "0",
                "is_attend", mine != null && at.isBefore(now) && mine.attended() ? "1" : "0",
                "is_rated", rated ? "1" : "0", "last_class_res_status", m.resStatus(u, s, week), "avg_rate", avg, "no_of_rating", String.valueOf(rs.size()),
                "class_int_level", k.int_level, "class_gender", String.valueOf(k.gender),
                "class_photo", imageList(k.images), "about_class", k.about, "class_instructor", k.instructor,
                "ins_photo", url(k.ins_photo),
                "address1", v.address1, "address2", v.address2, "area", areaName(v), "city_name", cityName(v.city),
                "lat", v.lat, "lng", v.lng, "venue_mobile", v.phone, "venue_logo", url(v.logo),
                "other_timing", others);
        o.put("what_to_bring", obj("what_to_bring_succ", bring.isEmpty() ? "0" : "1", "what_to_bring_data", bring));
        o.put("facilities", obj("facility_succ", fac.isEmpty() ? "0" : "1", "facility_data", fac));
        return o;
    }

    Object businessList(Req r) {
        Filter f = filter(r, "tod_date");
        LocalDate date = parseDate(r.p("tod_date"));
        if (date == null) date = LocalDate.now();
        List<Object> l = new ArrayList<>();
        for (Business b : m.businesses.values()) {
            int nVenues = 0, nClasses = 0;
            for (Venue v : m.venues.values()) {
                if (!v.business.equals(b.id) || (!isEmpty(f.city) && !v.city.equals(f.city))) continue;
                nVenues++;
                for (Klass k : m.classes.values()) if (k.venue.equals(v.id) && classMatches(k, f)) nClasses += schedulesOn(k, date, f).size();
            }
            if (nVenues > 0) l.add(obj("succ", "1", "busi_id_pk", b.id, "business_name", b.name, "profile_photo", url(b.photo),
                    "no_of_venue", String.valueOf(nVenues), "no_of_class", String.valueOf(nClasses)));
        }
        if (l.isEmpty()) return failArray("No classes found.");
        return l;
    }

    Object businessVenues(Req r) {
        Filter f = filter(r, "date");
        Business b = m.businesses.get(r.p("business_id"));
        if (b == null) return fail("Business not found.");
        LocalDate date = parseDate(r.p("date"));
        if (date == null) date = LocalDate.now();
        long week = weekNo(date);
        List<Object> venues = new ArrayList<>();
        int nClasses = 0;
        for (Venue v : m.venues.values()) {
            if (!v.business.equals(b.id) || (!isEmpty(f.city) && !v.city.equals(f.city))) continue;
            List<Object[]> occ = new ArrayList<>();
            for (Klass k : m.classes.values()) {
                if (!k.venue.equals(v.id) || !classMatches(k, f)) continue;
                for (Schedule s : schedulesOn(k, date, f)) {
                    LocalDateTime at = occursAt(s, week);
                    String reserved = f.user != null && m.booking(f.user.id, s, week) != null ? "1" : "0";
                    occ.add(new Object[]{reserved + s.time, obj("class_id_fk", k.id, "schd_id", s.id,
                            "slot", String.valueOf(m.remaining(s, week)), "schd_dt", at.format(DATE_TIME),
                            "schd_time", label(at) + " " + k.name, "week_no", String.valueOf(week), "is_reserved", reserved)});
                }
            }
            Collections.sort(occ, new Comparator<Object[]>() {   // unreserved first, then by time
                public int compare(Object[] a, Object[] c) { return ((String) a[0]).compareTo((String) c[0]); }
            });
            List<Object> cl = new ArrayList<>();
            for (Object[] o : occ) cl.add(o[1]);
            nClasses += cl.size();
            venues.add(obj("venue_id", v.id, "venue_name", v.name, "venue_have_class", cl.isEmpty() ? "0" : "1",
                    "address1", v.address1, "address2", v.address2, "classes", cl));
        }
        if (venues.isEmpty()) return fail("No venues found in this city.");
        return obj("succ", "1", "business_name", b.name, "class_images", imageList(b.images),
                "no_of_venue", String.valueOf(venues.size()), "no_of_class", String.valueOf(nClasses), "venues", venues);
    }

    // ================================================================= reservations

    Object reserve(Req r) {
        User u = m.user(r.p("user_id"));
        if (u == null) return fail("Please log in to reserve a class.");
        if (!"1".equals(u.user_status)) return fail("Please verify your mobile number before reserving a class.");
        Schedule s = m.schedules.get(r.p("schd_id"));
        if (s == null || (!isEmpty(r.p("class_id")) && !s.klass.id.equals(r.p("class_id")))) return fail("Class not found.");
        long week = parseLong(r.p("week_no"), Long.MIN_VALUE);
        if (week == Long.MIN_VALUE) return fail("Class not found.");
        Klass k = s.klass;
        if ("3".equals(k.type) && !m.inCommunity(u.id, k.community)) return fail("This class is only for members of its community.");
        if ((k.gender == 1 || k.gender == 2) && ("1".equals(u.gender) || "2".equals(u.gender)) && !u.gender.equals(String.valueOf(k.gender)))
            return fail(k.gender == 1 ? "This class is for men only." : "This class is for women only.");
        LocalDateTime at = occursAt(s, week);
        if (!at.isAfter(LocalDateTime.now())) return fail("This class has already started.");
        if (m.booking(u.id, s, week) != null) return fail("You have already reserved this class.");
        if (m.remaining(s, week) <= 0) return fail("Sorry, this class is full.");
        String status = m.resStatus(u, s, week);
        if (status.equals("2") || status.equals("4") || status.equals("5")) return fail(m.errMsgs.get(status));
        UserPlan up = m.planFor(u.id, m.moduleFor(k));
        if (up.visitsLeft > 0) up.visitsLeft--;
        m.addReservation(u.id, s, week, up);
        Venue v = m.venues.get(k.venue);
        m.addInbox(u.id, m.businesses.get(v.business).name, "Class reserved",
                "You have reserved " + k.name + " at " + v.name + " on " + at.format(NICE_DATE) + ", " + label(at) + ".", "", k);
        return ok("Your class has been reserved successfully.");
    }

    Object cancel(Req r) {
        User u = m.user(r.p("user_id"));
        if (u == null) return fail("Please log in first.");
        long week = parseLong(r.p("week_no"), Long.MIN_VALUE);
        Reservation res = null;
        for (Reservation x : m.reservations)   // by res_id, only the user's own and matching the occurrence given
            if (x.id.equals(r.p("res_id")) && x.user.equals(u.id) && !x.cancelled
                    && (isEmpty(r.p("schd_id")) || x.schd.equals(r.p("schd_id"))) && (week == Long.MIN_VALUE || x.week == week)) res = x;
        if (res == null && week != Long.MIN_VALUE)
            for (Reservation x : m.reservations)
                if (!x.cancelled && x.user.equals(u.id) && x.schd.equals(r.p("schd_id")) && x.week == week) res = x;
        if (res == null) return fail("Reservation not found.");
        if (!res.at.isAfter(LocalDateTime.now())) return fail("This class has already started and can't be cancelled.");
        res.cancelled = true;
        for (UserPlan up : m.userPlans) if (up.id.equals(res.userPlan) && up.visitsLeft >= 0) up.visitsLeft++;
        Klass k = m.classes.get(res.klass);
        Venue v = m.venues.get(k.venue);
        m.addInbox(u.id, m.businesses.get(v.business).name, "Reservation cancelled",
                "Your reservation for " + k.name + " on " + res.at.format(NICE_DATE) + ", " + label(res.at) + " has been cancelled.", "", k);
        return ok("Your reservation has been cancelled.");
    }

    Object myClasses(Req r) {
        User u = m.user(r.p("user_id"));
        boolean upcoming = !r.p("my_class_type").equals("0");
        String none = upcoming ? "You haven't reserved any class." : "Seems like you haven't attended any class in past few weeks.";
        if (u == null) return failArray(none);
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime since = now.minusWeeks(8);
        List<Reservation> rs = new ArrayList<>();
        for (Reservation x : m.reservations) {
            if (x.cancelled || !x.user.equals(u.id)) continue;
            if (upcoming ? !x.at.isBefore(now) : (x.at.isBefore(now) && x.at.isAfter(since))) rs.add(x);
        }
        final int dir = upcoming ? 1 : -1;
        Collections.sort(rs, new Comparator<Reservation>() {
            public int compare(Reservation a, Reservation b) { return dir * a.at.compareTo(b.at); }
        });
        if (rs.isEmpty()) return failArray(none);
        List<Object> l = new ArrayList<>();
        for (Reservation x : rs) {
            Klass k = m.classes.get(x.klass);
            Venue v = m.venues.get(k.venue);
            Schedule s = m.schedules.get(x.schd);
            boolean rated = false;
            for (Review rv : m.reviews) if (rv.user.equals(u.id) && rv.klass.equals(k.id)) rated = true;
            l.add(obj("succ", "1", "status", upcoming ? "1" : "0", "res_id_pk", x.id, "class_id_fk", k.id,
                    "schd_id_fk", x.schd, "week_no_sch", String.valueOf(x.week), "business_name", m.businesses.get(v.business).name,
                    "class_name", k.name, "area", areaName(v), "photo", url(k.photo), "schd_date", x.at.format(DATE_TIME),
                    "class_duration", String.valueOf(k.duration), "is_rated", rated ? "1" : "0",
                    "is_attend", upcoming ? "0" : (x.attended() ? "1" : "-1"),
                    "rem_slot", m.remaining(s, x.week),
                    "gender", String.valueOf(k.gender), "lat", v.lat, "lng", v.lng));
        }
        return l;
    }

    // ================================================================= reviews

    Object rate(Req r) {
        User u = m.user(r.p("name_commentor"));
        if (u == null) return fail("Please log in to rate a class.");
        Klass k = m.classes.get(r.p("class_id"));
        if (k == null) return fail("Class not found.");
        double rating;
        try { rating = Double.parseDouble(r.p("rating")); } catch (NumberFormatException e) { rating = 0; }
        if (rating <= 0) return fail("Please rate the class.");
        if (rating > 5) return fail("The rating must be between 0.5 and 5.");
        boolean attended = false;
        for (Reservation x : m.reservations)
            if (!x.cancelled && x.user.equals(u.id) && x.klass.equals(k.id) && x.at.isBefore(LocalDateTime.now()) && x.attended()) attended = true;
        if (!attended) return fail("You can rate a class only after attending it.");
        Review rv = null;
        for (Review x : m.reviews) if (x.user.equals(u.id) && x.klass.equals(k.id)) rv = x;
        boolean update = rv != null;
        if (rv == null) { rv = new Review(); rv.user = u.id; rv.klass = k.id; m.reviews.add(rv); }
        rv.rating = String.valueOf(Math.round(rating * 2) / 2.0);
        rv.comment = r.p("review_com");
        rv.anonymous = r.p("anony").equals("1");
        rv.time = LocalDateTime.now().withNano(0);
        return ok(update ? "Your rating has been updated." : "Thanks for rating the class.");
    }

    Object reviews(Req r) {
        List<Review> rs = new ArrayList<>();
        for (Review x : m.reviews) if (x.klass.equals(r.p("class_id"))) rs.add(x);
        Collections.sort(rs, new Comparator<Review>() {
            public int compare(Review a, Review b) { return b.time.compareTo(a.time); }
        });
        if (rs.isEmpty()) return failArray("No reviews yet.");
        List<Object> l = new ArrayList<>();
        for (Review x : rs) {
            User u = m.user(x.user);
            String photo = u == null || x.anonymous ? "" : (u.photoBytes != null ? base + "/images/users/" + u.id + ".jpg" : url(u.photo));
            l.add(obj("succ", "1", "name_commentor", x.anonymous || u == null ? "" : u.fullName(), "rating", x.rating,
                    "review_com", x.comment, "review_time", x.time.format(DATE_TIME), "photo", photo));
        }
        return l;
    }

    // ================================================================= inbox and help

    Object inbox(Req r) {
        User u = m.user(r.p("user_id"));
        List<InboxMsg> ms = new ArrayList<>();
        if (u != null) for (InboxMsg x : m.inbox) if (x.user.equals(u.id)) ms.add(x);
        if (ms.isEmpty()) return failArray("No messages.");
        Collections.sort(ms, new Comparator<InboxMsg>() {
            public int compare(InboxMsg a, InboxMsg b) { return b.time.compareTo(a.time); }
        });
        List<Object> l = new ArrayList<>();
        for (InboxMsg x : ms)
            l.add(obj("succ", "1", "business_name", x.from, "sub", x.subject, "msg", x.msg,
                    "time", x.time.format(INBOX_TIME), "profile_photo", url(x.photo), "class_name", x.className,
                    "class_id_fk", x.classId, "venue_name", x.venueName));
        return l;
    }

    Object faq() {
        List<Object> l = new ArrayList<>();
        for (Faq f : m.seed.faq) l.add(obj("question", f.question, "answer", f.answer));
        if (l.isEmpty()) return obj("succ", "0", "msg", "No FAQs yet.", "data", l);
        return obj("succ", "1", "msg", "", "data", l);
    }

    Object contact(Req r) {
        if (r.p("msg").isEmpty()) return fail("Please write your message.");
        m.contactMessages.add(new String[]{r.p("user_id"), r.p("email_id"), r.p("sub"), r.p("msg")});
        System.out.println("[backend-stub contact] from " + r.p("email_id") + ": " + r.p("sub") + " / " + r.p("msg"));
        return ok("Thanks, we will get back to you soon.");
    }

    Object refer(Req r) {
        User u = m.user(r.p("user_id"));
        if (u == null) return obj("succ", "0", "desc", "Please log in to refer your friends.");
        Refer t = m.seed.refer;
        return obj("succ", "1", "title", t.title, "sub_title", t.sub_title, "code_title", t.code_title, "desc", t.desc,
                "ref_code", u.ref_code);
    }

    // ================================================================= subscriptions and payment

    Object subscriptions(Req r) {
        User u = m.user(r.p("user_id"));
        String city = r.p("city");
        List<Object> mods = new ArrayList<>();
        for (Module mod : m.modules.values()) {
            List<Object> det = new ArrayList<>();
            for (Plan p : m.plans.values()) {
                if (!p.active || !p.module.equals(mod.id) || !p.city.equals(city)) continue;
                List<Object> opts = new ArrayList<>();
                if (p.recurring) for (Option o : p.recurring_options) opts.add(obj("name", o.name, "value", o.value));
                det.add(obj("plan_id_pk", p.id, "plan_name", p.name, "plan_amount", p.amount, "recurring", p.recurring ? "1" : "0",
                        "is_buy", u != null && m.activePlan(u.id, p.id) != null ? "1" : "0", "recurring_array", opts));
            }
            if (!det.isEmpty()) mods.add(obj("module_name", mod.name, "module_details", det));
        }
        String wallet = u == null ? "0" : fmt(m.balance(u.id));
        if (mods.isEmpty()) return obj("succ", "0", "desc", "No subscription plans are available in your city yet.", "vario_wallet", wallet,
                "plan_details", mods);
        return obj("succ", "1", "desc", "", "vario_wallet", wallet, "plan_details", mods);
    }

    Object userPlan(Req r) {
        User u = m.user(r.p("user_id"));
        if (u == null) return fail("Please log in first.");
        Plan p = m.plans.get(r.p("plan_id"));
        UserPlan up = null;
        if (p != null) for (UserPlan x : m.userPlans)
            if (x.user.equals(u.id) && x.plan.equals(p.id) && (up == null || x.expire.isAfter(up.expire))) up = x;
        if (up == null) return fail("You have no subscription for this plan.");
        String visits = up.visitsLeft < 0 ? "unlimited visits" : up.visitsLeft + " of " + p.visits + " visits left";
        String renew = p.recurring && !"0".equals(up.recValue) ? ", renews every " + ("1".equals(up.recValue) ? "month" : up.recValue + " months") : "";
        return obj("succ", "1", "msg", "", "plan_code", up.code, "plan_name", p.name,
                "cur_plan_duration", up.start.format(NICE_DATE) + " - " + up.expire.format(NICE_DATE) + " (" + p.validity_days + " days, " + visits + renew + ")",
                "plan_expire", up.expire.format(NICE_DATE));
    }

    static final class PostPlan { String user_id; List<PostPlanItem> plan; }
    static final class PostPlanItem { String plan_id, rec_value; }

    /** What is left to pay after the discount and the credit used. */
    Map<String, Object> orderAmounts(Order o) {
        return obj("after_vario_bal_total_amount", fmt(o.payable));
    }

    Object planAdd(Req r) {
        PostPlan body;
        try { body = gson.fromJson(r.body, PostPlan.class); } catch (RuntimeException e) { body = null; }
        if (body == null) return fail("Invalid request.");
        User u = m.user(body.user_id);
        if (u == null) return fail("Please login to buy a subscription");
        if (body.plan == null || body.plan.isEmpty()) return fail("Please select the package you want to buy.");
        Order o = new Order();
        List<String> seenModules = new ArrayList<>();
        for (PostPlanItem it : body.plan) {
            Plan p = it == null ? null : m.plans.get(nz(it.plan_id));
            if (p == null || !p.active) return fail("This plan is no longer available.");
            Module mod = m.modules.get(p.module);
            if (seenModules.contains(p.module)) return fail("Please choose one plan per module.");
            seenModules.add(p.module);
            for (UserPlan up : m.userPlans)
                if (up.user.equals(u.id) && m.plans.get(up.plan).module.equals(p.module) && !up.expire.isBefore(LocalDate.now()))
                    return fail("You already have an active " + mod.name + " subscription.");
            String rec = isEmpty(it.rec_value) ? "0" : it.rec_value.trim();
            if (p.recurring) {
                boolean valid = false;
                for (Option op : p.recurring_options) if (op.value.equals(rec)) valid = true;
                if (!valid) return fail("Please choose a renewal option for " + p.name + ".");
            } else rec = "0";
            OrderItem oi = new OrderItem();
            oi.plan = p.id; oi.recValue = rec; oi.amount = money(p.amount);
            o.items.add(oi);
            o.total = o.total.add(oi.amount);
        }
        Order old = m.pendingOrder(u.id);
        if (old != null) old.status = "replaced";
        o.id = "ORD" + m.nextId();
        o.user = u.id;
        o.cust = "CUST" + u.id;
        m.recompute(o);
        m.orders.put(o.id, o);
        List<Object> pay = new ArrayList<>();
        for (PayOption po : m.seed.payment_options) pay.add(obj("ID", po.ID, "name", po.name, "pay_det", po.pay_det));
        Map<String, Object> out = obj("succ", "1", "msg", "Your order has been created.", "order_id", o.id, "cust_id", o.cust,
                "email_id", u.email, "phone_num", u.phone_verified ? u.phone : "", "plans_total_amount", fmt(o.total),
                "vario_bal", fmt(m.balance(u.id)), "after_vario_bal_total_amount", fmt(o.payable));
        out.put("payment_option", pay);
        return out;
    }

    Object coupon(Req r) {
        User u = m.user(r.p("user_id"));
        Order o = u == null ? null : m.pendingOrder(u.id);
        if (o == null) return obj("succ", "0", "desc", "No pending order found. Please choose your plan again.");
        o.useWallet = r.p("vario_wallet_status").equals("1");
        if (!r.p("app_status").equals("1")) {   // remove
            o.discount = BigDecimal.ZERO.setScale(2);
            m.recompute(o);
            Map<String, Object> out = orderAmounts(o);
            out.put("succ", "1");
            out.put("desc", "Your discount has been removed.");
            out.put("disc_amt", "0");
            return out;
        }
        Coupon c = m.coupon(r.p("coupon_name"));
        String bad = null;
        if (c == null) bad = "Invalid coupon code.";
        else if (o.total.compareTo(money(c.min_amount)) < 0) bad = "This coupon needs a minimum order of Rs. " + c.min_amount + ".";
        if (bad != null) {
            m.recompute(o);
            Map<String, Object> out = orderAmounts(o);
            out.put("succ", "0");
            out.put("desc", bad);
            out.put("disc_amt", "");
            return out;
        }
        BigDecimal disc = o.total.multiply(money(c.value)).divide(new BigDecimal("100"), 2, java.math.RoundingMode.HALF_UP);
        if (!isEmpty(c.max_discount)) disc = disc.min(money(c.max_discount));
        disc = disc.min(o.total);
        o.discount = disc;
        m.recompute(o);
        Map<String, Object> out = orderAmounts(o);
        out.put("succ", "1");
        out.put("desc", "Coupon " + c.code + " applied.");
        out.put("disc_amt", fmt(o.discount));
        return out;
    }

    Object wallet(Req r) {
        User u = m.user(r.p("user_id"));
        Order o = u == null ? null : m.pendingOrder(u.id);
        if (o == null) return fail("No pending order found. Please choose your plan again.");
        boolean use = r.p("vario_wallet_status").equals("1");
        if (use && m.balance(u.id).signum() <= 0) return fail("You have no credit to use.");
        o.useWallet = use;
        m.recompute(o);
        Map<String, Object> out = orderAmounts(o);
        out.put("succ", "1");
        out.put("msg", use ? "Your credit has been applied." : "Your credit has been released.");
        return out;
    }

    Object zeroPayment(Req r) {
        User u = m.user(r.p("user_id"));
        Order o = m.orders.get(r.p("order_id"));
        if (u == null || o == null || !o.user.equals(u.id)) return fail("Order not found.");
        if (o.status.equals("paid")) return ok("Your subscription is already active.");
        if (!o.status.equals("pending")) return fail("This order is no longer valid. Please choose your plan again.");
        m.recompute(o);
        if (o.payable.signum() != 0) return fail("Payment is required for this order");
        m.finalizeOrder(o);
        return ok("Your subscription is now active.");
    }
}
