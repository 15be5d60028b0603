package com.alct.mdp.response;
import com.alct.mdp.model.Invoice; import java.util.List;
public class GetInvoicesResponse {
public List<Invoice> getDriverInvoices(){return null;}
}
