/*
 * Declares paired Presenter and View contracts for problem reports. The Presenter submits a
 * predefined-problem request, creates a custom problem, or looks up all defined problems by API
 * token and language. The View takes either a single problem response or a list-of-problems
 * response, each with a status message.
 */
package com.calvinia.ott_android.contractor;

import com.calvinia.ott_android.api.models.request.APIReportCustomProblemRequest;
import com.calvinia.ott_android.api.models.request.APIReportDefineProblemRequest;
import com.calvinia.ott_android.api.models.response.APIFindAllProblemsResponse;
import com.calvinia.ott_android.api.models.response.APIProblemResponse;

public interface ReportProblemPresenterContractor {
    interface Presenter {
        void submitDefineProblem(APIReportDefineProblemRequest defineProblemRequest);

        void findAllDefineProblems(String apiToken ,String language);

        void createCustomProblem(APIReportCustomProblemRequest customProblemRequest);
    }

    interface View {
        void displaySubmitData(APIProblemResponse apiProblemResponse, String statusMessage);

        void displayFindAllProblemsData(APIFindAllProblemsResponse apiFindAllProblemsResponse,String statusMessage);
    }
}
