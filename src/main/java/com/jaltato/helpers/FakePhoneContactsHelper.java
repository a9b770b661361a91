/*
 * Produces generated LeadSource contacts, each with two generated phone numbers and two generated
 * email addresses. getContacts and getContacts2 build the names. getLeadSource turns a two-word
 * name into a filled LeadSource, and the getRandom methods supply its numbers and emails.
 */
package com.jaltato.helpers;

import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.PhoneNumberType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class FakePhoneContactsHelper extends PhoneContactsHelper {

    @Override
    public List<LeadSource> getContacts() {

        List<LeadSource> list = new ArrayList<LeadSource>();
        // Names run from "JoJoBa0 sd0" to "JoJoBa999 sd999", each with the space that
        // getLeadSource needs.
        for (int i = 0; i < 1000; i++) {
            list.add(getLeadSource("JoJoBa" + i + " sd" + i));
        }
        return list;
    }

    public List<LeadSource> getContacts2() {

        List<LeadSource> list = new ArrayList<LeadSource>();

        LeadSource item1 = getLeadSource("Jhon Dou");
        list.add(item1);
        LeadSource item2 = getLeadSource("Jack Nicholson");
        list.add(item2);
        LeadSource item3 = getLeadSource("Kas Douson");
        list.add(item3);
        getLeadSource("Homer Watson");
        LeadSource item5 = getLeadSource("Albert Enshtain");
        list.add(item5);
        LeadSource item6 = getLeadSource("Henry Smith");
        list.add(item6);
        LeadSource item7 = getLeadSource("Will Bond");
        list.add(item7);
        LeadSource item8 = getLeadSource("Hendalf Gray");
        list.add(item8);
        return list;
    }

    /**
     * The name must contain a space. The first word becomes the first name, the second becomes the
     * last name, and any later words are ignored for those fields.
     */
    private LeadSource getLeadSource(String name) {
        String firstName = name.split(" ")[0];
        String lastName = name.split(" ")[1];
        LeadSource item = new LeadSource();
        item.setUserType(LeadSource.USER_TYPE);
        item.setRandomUuid();
        item.setName(name);
        item.setFirstName(firstName);
        item.setLastName(lastName);
        item.setNumbers(getRandomNumbers());
        item.setEmails(getRandomEmails());
        return item;
    }

    public Set<EmailAddress> getRandomEmails() {
        Set<EmailAddress> emails = new LinkedHashSet<EmailAddress>();
        for (int i = 0; i < 2; i++) {
            EmailAddress randEmail = getEmailAddress();
            emails.add(randEmail);
        }
        return emails;
    }

    public EmailAddress getEmailAddress() {
        EmailAddress emailAddress = new EmailAddress();
        // A random UUID splits on hyphens into five hex groups; the first group (8 characters) and
        // the second (4 characters) form the local part and the domain.
        String email[] = UUID.randomUUID().toString().split("-");
        emailAddress.setRandomUuid();
        emailAddress.setEmail(email[0] +"@"+ email[1] + ".com");
        emailAddress.setOwnerType(LeadSource.class.getSimpleName());
        return emailAddress;
    }

    public Set<PhoneNumber> getRandomNumbers() {
        Set<PhoneNumber> numbers = new LinkedHashSet<PhoneNumber>();
        for (int i = 0; i < 2; i++) {
            PhoneNumber randNum = getPhoneNumber();
            numbers.add(randNum);
        }
        return numbers;
    }

    public PhoneNumber getPhoneNumber() {
        PhoneNumber phoneNumber = new PhoneNumber();
        phoneNumber.setRandomUuid();
        // nextInt gives 0 to 999999998, so every number has ten digits, from 1000000000 to
        // 1999999998, and still fits the parseInt below.
        phoneNumber.setPhoneNumber(String.valueOf(new Random().nextInt(999999999)+1000000000));
        phoneNumber.setOwnerType(LeadSource.class.getSimpleName());
        // Even numbers are typed as cell and odd ones as home.
        phoneNumber.setPhoneNumberType(Integer.parseInt(phoneNumber.getPhoneNumber()) % 2 == 0 ? PhoneNumberType.CEL.toString() : PhoneNumberType.HOM.toString());
        return phoneNumber;
    }
}
