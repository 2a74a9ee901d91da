package com.soltazo.educational.data.remote;

import A5.d_2;

import D6.S_2;

import E6.a_2;
import E6.f_2;
import E6.o_2;
import E6.t_2;

/**
 * Every call is suspend-style, with the continuation as its last parameter. Paths are relative,
 * with no leading slash, so they resolve against the client's base URL.
 */
public interface K7Api {
   @o_2("api/log")
   Object log(@a_2 LogDto body, d_2<? super S_2<SimpleResponseDto>> continuation);

   @f_2("api/batches")
   Object legacyBatches(d_2<? super LegacyBatchesDto> continuation);

   @f_2("api/visitors/me")
   Object visitorMe(d_2<? super S_2<VisitorResponseDto>> continuation);

   @o_2("api/visitors/register")
   Object registerVisitor(@a_2 VisitorRegisterDto body, d_2<? super S_2<VisitorResponseDto>> continuation);

   @o_2("api/visitors/profile")
   Object updateProfile(@a_2 ProfileUpdateDto body, d_2<? super S_2<VisitorResponseDto>> continuation);

   @o_2("api/visitors/logout")
   Object visitorLogout(@a_2 EmptyDto body, d_2<? super S_2<SimpleResponseDto>> continuation);

   @o_2("api/visitors/tour")
   Object visitorTour(@a_2 TourDto body, d_2<? super S_2<VisitorResponseDto>> continuation);

   @f_2("api/mobile/bootstrap")
   Object bootstrap(d_2<? super BootstrapDto> continuation);

   @f_2("api/course-lectures")
   Object courseLectures(@t_2("course") String course, d_2<? super CourseLecturesDto> continuation);

   @f_2("api/course-summaries")
   Object courseSummaries(d_2<? super SummariesDto> continuation);

   /**
    * Here batch is an Integer, while notifications takes batch as a String.
    */
   @f_2("api/exams")
   Object exams(@t_2("batch") Integer batch, @t_2("specialization") String specialization, d_2<? super ExamsResponseDto> continuation);

   @f_2("api/notifications")
   Object notifications(@t_2("batch") String batch, d_2<? super NotificationsDto> continuation);

   @o_2("api/push/register")
   Object pushRegister(@a_2 PushRegisterDto body, d_2<? super S_2<SimpleResponseDto>> continuation);

   @o_2("api/push/unregister")
   Object pushUnregister(@a_2 PushUnregisterDto body, d_2<? super S_2<SimpleResponseDto>> continuation);

   @f_2("api/search")
   Object search(@t_2("q") String query, d_2<? super SearchResponseDto> continuation);

   /**
    * ask returns the DTO directly, unlike quiz, which wraps its result in S_2. Callers must handle
    * each form separately.
    */
   @o_2("api/ai/ask")
   Object ask(@a_2 AiRequestDto body, d_2<? super AiResponseDto> continuation);

   @o_2("api/ai/quiz")
   Object quiz(@a_2 QuizRequestDto body, d_2<? super S_2<QuizResponseDto>> continuation);

   /**
    * Registration, profile, tour and sign-in calls all return the visitor-style wrapped response.
    */
   @o_2("api/visitors/google")
   Object googleSignIn(@a_2 GoogleSignInDto body, d_2<? super S_2<GoogleSignInResponseDto>> continuation);
}
