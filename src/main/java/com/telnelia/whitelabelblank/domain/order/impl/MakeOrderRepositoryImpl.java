/*
 * Places an order through the web API, then loads the full order by the identifier the server
 * returns. A failure anywhere in that chain goes through mapError, whether it comes from the
 * create call or from the follow-up load. mapError turns known HTTP 403 and 400 error bodies into
 * the typed exceptions declared on MakeOrderRepository and passes everything else through.
 */
package com.telnelia.whitelabelblank.domain.order.impl;

import com.telnelia.whitelabelblank.domain.order.MakeOrderRepository;
import com.telnelia.whitelabelblank.domain.order.OrderByIdRepository;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.order.OrderRequest;
import com.telnelia.whitelabelblank.network.ErrorResponse;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.HttpException;

public class MakeOrderRepositoryImpl implements MakeOrderRepository {

    private final WebOrdersAPI webOrdersApi;
    private final OrderByIdRepository orderByIdRepository;

    public MakeOrderRepositoryImpl(WebOrdersAPI webOrdersApi,
                                   OrderByIdRepository orderByIdRepository) {
        this.webOrdersApi = webOrdersApi;
        this.orderByIdRepository = orderByIdRepository;
    }

    /**
     * Always returns a failed SingleSource, never a value. If reading the error body throws
     * IOException, onErrorResumeNext delivers that together with the original error as a
     * CompositeException.
     */
    private SingleSource<? extends Order> mapError(Throwable throwable) throws IOException {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // The error body can be read only once, so it is parsed before any branch. An empty or
            // non-JSON body counts as an unknown code.
            ErrorResponse err;
            try {
                err = new GsonBuilder().create()
                        .fromJson(httpException.response().errorBody().string(), ErrorResponse.class);
            } catch (JsonParseException e) {
                err = null;
            }
            // With no parsed body, code 0 matches none of the checks below, so the HTTP status
            // alone picks the exception.
            if (err == null) {
                err = new ErrorResponse(0);
            }

            // Codes -51 under 403 and -52 under 400 both mean not enough bonuses; unknown codes fall
            // back to the generic type for that status.
            switch (httpException.code()) {
                // Example: a 403 whose body code is -53 yields
                // OrderErrorTaximeterBonusesException, while a 403 with any code not listed here
                // yields OrderErrorForbiddenException.
                case 403:
                    if (err.getCode() == -53) {
                        return Single.error(new OrderErrorTaximeterBonusesException());
                    }
                    if (err.getCode() == -51) {
                        return Single.error(new OrderErrorNotEnoughBonusesException());
                    }
                    if (err.getCode() == -50) {
                        return Single.error(new OrderErrorBonusesNotAllowedException());
                    }
                    if (err.getCode() == -71) {
                        return Single.error(new OrderErrorDebtException());
                    }

                    return Single.error(new OrderErrorForbiddenException());
                // Same pattern for 400: two specific codes are checked, then
                // OrderErrorBadRequestException covers the rest.
                case 400:
                    if (err.getCode() == -21) {
                        return Single.error(new OrderErrorAlreadyExistsException());
                    }
                    if (err.getCode() == -52) {
                        return Single.error(new OrderErrorNotEnoughBonusesException());
                    }

                    return Single.error(new OrderErrorBadRequestException());

                // Other statuses, such as 500, keep the original HttpException, so callers can
                // still read its code.
                default:
                    return Single.error(throwable);
            }
        } else {
            // Non-HTTP failures, such as network IOExceptions, pass through untouched.
            return Single.error(throwable);
        }
    }

    @Override
    public Single<Order> makeOrder(OrderRequest orderRequest) {
        // flatMap runs only after a successful create. An HttpException from the reload is mapped
        // by mapError the same way as one from the create. subscribeOn sits last, yet it still
        // moves the whole chain, including the create request, onto the computation scheduler.
        return webOrdersApi.makeOrder(orderRequest)
                .flatMap(response -> orderByIdRepository.loadOrderById(response.getOrderId()))
                .onErrorResumeNext(this::mapError)
                .subscribeOn(Schedulers.computation());
    }
}
