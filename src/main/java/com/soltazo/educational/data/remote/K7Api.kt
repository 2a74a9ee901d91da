package com.soltazo.educational.data.remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every call is suspend-style, with the continuation as its last parameter. Paths are relative,
 * with no leading slash, so they resolve against the client's base URL.
 */
interface K7Api {
   @POST("api/log")
   suspend fun log(@Body body: LogDto): Response<SimpleResponseDto>

   @GET("api/batches")
   suspend fun legacyBatches(): LegacyBatchesDto

   @GET("api/visitors/me")
   suspend fun visitorMe(): Response<VisitorResponseDto>

   @POST("api/visitors/register")
   suspend fun registerVisitor(@Body body: VisitorRegisterDto): Response<VisitorResponseDto>

   @POST("api/visitors/profile")
   suspend fun updateProfile(@Body body: ProfileUpdateDto): Response<VisitorResponseDto>

   @POST("api/visitors/logout")
   suspend fun visitorLogout(@Body body: EmptyDto): Response<SimpleResponseDto>

   @POST("api/visitors/tour")
   suspend fun visitorTour(@Body body: TourDto): Response<VisitorResponseDto>

   @GET("api/mobile/bootstrap")
   suspend fun bootstrap(): BootstrapDto

   @GET("api/course-lectures")
   suspend fun courseLectures(@Query("course") course: String?): CourseLecturesDto

   @GET("api/course-summaries")
   suspend fun courseSummaries(): SummariesDto

   /**
    * Here batch is an Integer, while notifications takes batch as a String.
    */
   @GET("api/exams")
   suspend fun exams(@Query("batch") batch: Int?, @Query("specialization") specialization: String?): ExamsResponseDto

   @GET("api/notifications")
   suspend fun notifications(@Query("batch") batch: String?): NotificationsDto

   @POST("api/push/register")
   suspend fun pushRegister(@Body body: PushRegisterDto): Response<SimpleResponseDto>

   @POST("api/push/unregister")
   suspend fun pushUnregister(@Body body: PushUnregisterDto): Response<SimpleResponseDto>

   @GET("api/search")
   suspend fun search(@Query("q") query: String?): SearchResponseDto

   /**
    * ask returns the DTO directly, unlike quiz, which wraps its result in Response. Callers must handle
    * each form separately.
    */
   @POST("api/ai/ask")
   suspend fun ask(@Body body: AiRequestDto): AiResponseDto

   @POST("api/ai/quiz")
   suspend fun quiz(@Body body: QuizRequestDto): Response<QuizResponseDto>

   /**
    * Registration, profile, tour and sign-in calls all return the visitor-style wrapped response.
    */
   @POST("api/visitors/google")
   suspend fun googleSignIn(@Body body: GoogleSignInDto): Response<GoogleSignInResponseDto>
}
